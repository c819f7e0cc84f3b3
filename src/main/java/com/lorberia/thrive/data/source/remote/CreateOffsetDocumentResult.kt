/*
 * Writes a day-progress entity into the subcollection of the user found by uid. It creates a
 * document when none has the entity's offset, and it overwrites the first match only if
 * shouldUpdateIfExist is true. The entity comes back as success in every case, even when no user
 * document is found and nothing is written.
 */
package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import kotlinx.coroutines.tasks.await

internal suspend fun UserProgressRemoteDataSource.createOffsetDocument(
    uid: String,
    userProgressEntity: UserProgressEntity,
    shouldUpdateIfExist: Boolean
): Result.Success<UserProgressEntity> {
    val uidRes = firebaseCollection
        .whereEqualTo(UID, uid)
        .get()
        .await()
    if (uidRes.documents.isEmpty() || !uidRes.documents[0].exists()) {
        return Result.success(userProgressEntity)
    }
    val uidCollectionReference = uidRes.documents[0].reference

    val offsetRes = uidCollectionReference
        .collection(USER_DAY_PROGRESS_SUBCOLLECTION)
        .whereEqualTo(OFFSET, userProgressEntity.offset)
        .get()
        .await()

    if (offsetRes.documents.isEmpty()) {
        // New documents are keyed by the entity's id, but existing ones are looked up by offset,
        // so the id plays no part in matching.
        val docReference = uidCollectionReference
            .collection(USER_DAY_PROGRESS_SUBCOLLECTION)
            .document(userProgressEntity.id.toString())
        // lastUpdatedMs is stamped only when a write happens, and it mutates the caller's entity
        // object.
        userProgressEntity.lastUpdatedMs = System.currentTimeMillis()
        docReference.set(userProgressEntity).await()
    } else if (shouldUpdateIfExist) {
        offsetRes.documents.firstOrNull()?.reference?.let { docReference ->
            userProgressEntity.lastUpdatedMs = System.currentTimeMillis()
            docReference.set(userProgressEntity).await()
        }
    }
    return Result.success(userProgressEntity)
}
