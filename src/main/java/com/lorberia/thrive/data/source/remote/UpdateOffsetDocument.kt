/*
 * Overwrites one of a user's day-progress documents with the given entity, stamped with the
 * current time. The user's document is found by uid, and the day document is found by the entity's
 * offset.
 */
package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import kotlinx.coroutines.tasks.await

internal suspend fun UserProgressRemoteDataSource.updateOffsetDocument(uid: String, userProgressEntity: UserProgressEntity): Result.Success<UserProgressEntity> {
    val uidQuerySnapshot = firebaseCollection
            .whereEqualTo(UID, uid)
            .get()
            .await()
    if (uidQuerySnapshot.documents[0].exists()) {
        val userDayProgressCollection = uidQuerySnapshot.documents[0].reference.collection(USER_DAY_PROGRESS_SUBCOLLECTION)
        val offsetQuerySnapshot = userDayProgressCollection
                .whereEqualTo(OFFSET, userProgressEntity.offset)
                .get()
                .await()
        // When no day document has this offset, nothing is written and no document is created, yet
        // success is still returned.
        if (offsetQuerySnapshot.documents.firstOrNull() != null) {
            val userProgressDocumentReference = offsetQuerySnapshot.documents[0].reference
            // set replaces the whole stored document. apply stamps lastUpdatedMs on the caller's
            // own entity object, so the returned instance carries the new time.
            userProgressDocumentReference.set(userProgressEntity.apply {
                lastUpdatedMs = System.currentTimeMillis()
            }).await()
        }
    }
    return Result.success(userProgressEntity)
}
