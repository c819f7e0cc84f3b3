package com.lorberia.thrive.models.feedback

import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.firestore.FirebaseFirestore

/**
 * The feedback a user gives on a form: its questions with their answers, kept in the "feedbacks"
 * collection.
 */
class Feedback {

    /** A question of a feedback form (questionType names a QuestionType) and the user's answer. */
    data class Question(
        var id: String? = null,
        var question: String? = null,
        var questionType: String? = null,
        var answer: String? = null
    )

    /** One submitted feedback: who gave it, on which form, and the answered questions. */
    data class FeedbackMeta(
        var id: String? = null,
        var uid: String? = null,
        var formId: String? = null,
        var questions: List<Question> = emptyList(),
        var createdAtMs: Long = 0L
    ) {
        /** Writes this feedback under its id (a new one when it has none). */
        fun save(callback: SaveCallback, failureListener: OnFailureListener) {
            val collection = FirebaseFirestore.getInstance().collection("feedbacks")
            val document = id?.let { collection.document(it) } ?: collection.document()
            id = document.id
            if (createdAtMs == 0L) createdAtMs = System.currentTimeMillis()
            document.set(this)
                .addOnSuccessListener { callback.onSuccess() }
                .addOnFailureListener(failureListener)
        }
    }

    fun interface SaveCallback {
        fun onSuccess()
    }
}
