/*
 * Reads and writes a user's course progress in Firestore as one "userCourses" document per course,
 * with a "userCourseSections" subcollection whose documents are keyed by section id. Creating and
 * updating a course use one write batch, so the course document and all its section documents
 * commit together or not at all. Most methods return an AsyncResult at once and fill it later from
 * the Firestore task listeners through postValue or postError. getUserCourse instead suspends and
 * wraps the outcome in Result.
 */
package com.lorberia.thrive.data.repository

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.lorberia.thrive.data.AsyncResult
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import com.lorberia.thrive.models.course.Status
import com.lorberia.thrive.models.course.Task
import com.lorberia.thrive.models.course.UserCourse
import com.lorberia.thrive.models.course.UserCourseSection
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

class UserCourseRepo @Inject constructor() {

    private val userCoursesCollection = FirebaseFirestore.getInstance().collection("userCourses")

    /**
     * Only builds the reference userCourses/{userCourseId}/userCourseSections/{docId}; nothing is
     * read or written here.
     */
    private fun createCourseSectionDoc(userCourseId: String, docId: String): DocumentReference {
        val userCourseRef = userCoursesCollection.document(userCourseId)
        return userCourseRef.collection("userCourseSections")
            .document(docId)
    }

    /**
     * Uses set, so any documents already at these ids are overwritten. A null course or section id
     * throws from this call itself rather than reaching the AsyncResult, and nothing is committed.
     */
    fun createUserCourse(userCourse: UserCourse, userCourseSections: List<UserCourseSection>): AsyncResult<Unit> {
        val result = AsyncResult<Unit>()

        val batch = FirebaseFirestore.getInstance().batch()
        val userCourseDocRef = userCourse.createUserCourseDocRef()
        batch.set(userCourseDocRef, userCourse.getUserCourseFieldMap())
        val userCourseId = userCourse.id!!
        userCourseSections.forEach {
            val sectionId = it.id!!
            val sectionDocRef = createCourseSectionDoc(userCourseId, sectionId)
            batch.set(sectionDocRef, getUserCourseSectionFieldMap(it))
        }

        batch.commit()
            .addOnSuccessListener { result.postValue(Unit) }
            .addOnFailureListener { result.postError(it) }

        return result
    }

    // Suspend version
    suspend fun getUserCourse(uid: String): Result<UserCourse> {
        return try {
            // Filters by uid and keeps only the course with the latest startDate.
            val response = userCoursesCollection
                .whereEqualTo("uid", uid)
                .orderBy("startDate", Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .await()

            // With no match the list is empty, so [0] throws and the catch returns Result.failed,
            // the same shape as a network error.
            Result.success(response.toObjects(UserCourse::class.java)[0])
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    fun getUserCourseData(): AsyncResult<List<UserCourse>> {
        val result = AsyncResult<List<UserCourse>>()
        // Results come newest endDate first, and the list may be empty.
        userCoursesCollection.whereEqualTo("uid", FirebaseAuth.getInstance().currentUser?.uid)
            .orderBy("endDate", Query.Direction.DESCENDING).get()
            .addOnFailureListener{result.postError(it)}
            .addOnSuccessListener{result.postValue(it.toObjects(UserCourse::class.java))}
        return result
    }

    // This is not getting a list of userCOURSES we are getting a list of SECTIONS
    fun getUserCourseSections(userCourseId: String?): AsyncResult<List<UserCourseSection>> {
        val result = AsyncResult<List<UserCourseSection>>()
        // Builds the same path as userCoursesCollection directly; a null userCourseId throws here
        // rather than posting an error.
        FirebaseFirestore.getInstance().collection("userCourses").document(userCourseId!!).collection("userCourseSections").get()
            .addOnFailureListener{result.postError(it)}
            .addOnSuccessListener{result.postValue(it.toObjects(UserCourseSection::class.java))}
        return result
    }

    // This is not getting a list of userCOURSES we are getting a list of SECTIONS
    fun getUserCourseSectionBySectionNumber(userCourseId: String?, sectionNumber: Int): AsyncResult<List<UserCourseSection>> {
        val result = AsyncResult<List<UserCourseSection>>()
        // Matches on rank, so the list is empty when no section has that number and holds several
        // sections when ranks repeat.
        userCoursesCollection.document(userCourseId!!).collection("userCourseSections").whereEqualTo(
            "rank", sectionNumber).get()
            .addOnFailureListener{result.postError(it)}
            .addOnSuccessListener{
                // A mapping failure inside toObjects is posted as an error instead of escaping the
                // listener.
                try {
                    result.postValue(it.toObjects(UserCourseSection::class.java))
                } catch (e: Exception) {
                    result.postError(e)
                }
            }
        return result
    }

    fun updateUserCourseDayCompletionStatus(userCourseId: String?, sectionNumber: Int): AsyncResult<Unit> {
        val result = AsyncResult<Unit>()
        // arrayUnion adds the number only if it is absent: [1, 2] with 2 stays [1, 2], and with 3
        // becomes [1, 2, 3], so repeated calls are harmless. update fails if the course document
        // does not exist.
        userCoursesCollection.document(userCourseId!!).update("dayCompletionList",
            FieldValue.arrayUnion(sectionNumber))
            .addOnSuccessListener { result.postValue(Unit) }
            .addOnFailureListener { result.postError(it) }
        return result
    }

    fun updateUserCourseDailyGoalCompletionStatus(userCourseId: String?, sectionNumber: Int): AsyncResult<Unit> {
        val result = AsyncResult<Unit>()
        // Same arrayUnion behaviour as the day list, applied to goalCompletionList.
        userCoursesCollection.document(userCourseId!!).update("goalCompletionList",
            FieldValue.arrayUnion(sectionNumber))
            .addOnSuccessListener { result.postValue(Unit) }
            .addOnFailureListener { result.postError(it) }
        return result
    }

    fun updateUserCourseTaskStatus(userCourseId: String?, task: Task, userCourseSectionId: String?): AsyncResult<Unit> {
        val result = AsyncResult<Unit>()
        // The dotted path targets nested fields inside the tasks map, for example
        // "tasks.X.completedAt" for taskType X. Only these two fields change, and other tasks in
        // the map stay as they are. A null completedAt makes requireNotNull throw from this call.
        val key = "tasks.${task.taskType}"
        val updates = hashMapOf<String, Any>(
            "$key.completedAt" to requireNotNull(task.completedAt),
            "$key.status" to task.status.toString()
        )
        userCoursesCollection.document(userCourseId!!)
            .collection("userCourseSections")
            .document(userCourseSectionId!!)
            .update(updates)
            .addOnSuccessListener { result.postValue(Unit) }
            .addOnFailureListener { result.postError(it) }
        return result
    }

    private fun getUserCourseSectionFieldMap(userCourseSection: UserCourseSection): HashMap<String, Any> {
        return hashMapOf(
            "rank" to userCourseSection.rank,
            "status" to (userCourseSection.status ?: Status.TODO),
            "tasks" to (userCourseSection.tasks ?: emptyMap()),
            "id" to userCourseSection.id!!,
            "courseSectionId" to requireNotNull(userCourseSection.courseSectionId),
            "createdAt" to Timestamp.now(),
            "updatedAt" to Timestamp.now()
        )

    }




    /**
     * Uses update, so every document must already exist, or the whole batch fails and nothing
     * changes. Each section's tasks field is replaced with the map passed in. On success the same
     * userCourse object that was passed in is posted back.
     */
    fun updateUserCourseTransactional(userCourse: UserCourse, userCourseSections: List<UserCourseSection>): AsyncResult<UserCourse> {
        val result = AsyncResult<UserCourse>()
        
        val batch = FirebaseFirestore.getInstance().batch()
        userCourse.createUserCourseDocRef().let {
            batch.update(it, userCourse.getUserCourseFieldMap())
        }
        val userCourseId = userCourse.id

        userCourseSections.forEach {
            // The id checks run per section, so with an empty section list a null course id is
            // never checked here.
            val updateCourseSectionDoc = createCourseSectionDoc(userCourseId!!, it.id!!)
            // An update keeps each section's original creation time.
            batch.update(updateCourseSectionDoc, getUserCourseSectionFieldMap(it).apply { remove("createdAt") })
        }

        batch.commit()
            .addOnSuccessListener { result.postValue(userCourse) }
            .addOnFailureListener { result.postError(it) }

        return result
    }

}
