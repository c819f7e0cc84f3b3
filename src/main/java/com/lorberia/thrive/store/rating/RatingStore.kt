package com.lorberia.thrive.store.rating

import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.commons.logging.CrashLogger

/**
 * Stores the user's rating of a journey day in ratings/{new id}, with every task failure sent to
 * the crash logger.
 */
class RatingStore : OnFailureListener {

    /**
     * Saves the rating of day dayNumber for the signed-in user. The listener, when given, runs once
     * the rating is stored.
     */
    fun saveRating(dayNumber: Int, rating: Int, feedback: String, listener: OnCompleteListener?) {
        val values = hashMapOf<String, Any?>(
            "uid" to FirebaseAuth.getInstance().uid,
            "dayNumber" to dayNumber,
            "rating" to rating,
            "feedback" to feedback,
            "createdAt" to System.currentTimeMillis(),
        )
        FirebaseFirestore.getInstance().collection("ratings")
            .document()
            .set(values)
            .addOnFailureListener(this)
            .addOnSuccessListener { listener?.onComplete() }
    }

    fun interface OnCompleteListener {
        fun onComplete()
    }

    override fun onFailure(e: Exception) {
        CrashLogger.logException(e)
    }

    companion object {
        private var instance: RatingStore? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): RatingStore = instance ?: RatingStore().also { instance = it }
    }
}
