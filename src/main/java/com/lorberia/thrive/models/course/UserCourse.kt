package com.lorberia.thrive.models.course

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore

/**
 * The user's course: when it started, how many days it runs, and the day numbers on which the
 * user completed a day (dayCompletionList) or the day's goal (goalCompletionList).
 */
data class UserCourse(
    var id: String? = null,
    var uid: String? = null,
    var courseId: String? = null,
    var startDate: Timestamp = Timestamp.now(),
    var duration: Int = 0,
    var dayCompletionList: MutableList<Int>? = null,
    var goalCompletionList: MutableList<Int>? = null
) {

    /** The course's document in "userCourses"; a course without an id gets a new one here. */
    fun createUserCourseDocRef(): DocumentReference {
        val collection = FirebaseFirestore.getInstance().collection("userCourses")
        return (id?.let { collection.document(it) } ?: collection.document()).also { id = it.id }
    }

    fun getUserCourseFieldMap(): HashMap<String, Any?> = hashMapOf(
        "id" to id,
        "uid" to uid,
        "courseId" to courseId,
        "startDate" to startDate,
        "duration" to duration,
        "dayCompletionList" to (dayCompletionList ?: mutableListOf<Int>()),
        "goalCompletionList" to (goalCompletionList ?: mutableListOf<Int>()),
        "updatedAt" to Timestamp.now()
    )
}
