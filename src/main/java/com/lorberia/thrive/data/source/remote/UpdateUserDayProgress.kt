/*
 * Writes one task into a user's day-progress document, chosen first by uid and then by offset, and
 * touches only the given field path plus lastUpdatedMs.
 */
package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressTaskEntity
import kotlinx.coroutines.tasks.await

internal suspend fun UserProgressRemoteDataSource.updateUserDayProgress(
        uid: String,
        offset: Int,
        fieldPath: String,
        task: UserProgressTaskEntity
): Result.Success<UserProgressTaskEntity> {
    val uidQuerySnapshot = firebaseCollection
            .whereEqualTo(UID, uid)
            .get()
            .await()
    // The first document matching the uid is treated as the user's document, and any further
    // matches are ignored.
    val userDayProgressCollection = uidQuerySnapshot.documents[0].reference.collection(USER_DAY_PROGRESS_SUBCOLLECTION)
    val offsetQuerySnapshot = userDayProgressCollection
            .whereEqualTo(OFFSET, offset)
            .get()
            .await()
    // Both entries go in a single update call, so the task and its timestamp are written together.
    val data = mapOf(
            fieldPath to task,
            "lastUpdatedMs" to System.currentTimeMillis()
    )
    val userProgressDocumentReference = offsetQuerySnapshot.documents[0].reference
    // update changes just these fields and keeps the rest of the day document; a dotted
    // fieldPath reaches into nested maps.
    userProgressDocumentReference.update(data).await()
    // Returns the task that was passed in, not a value read back from the store.
    return Result.success(task)
}
