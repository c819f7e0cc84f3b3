/*
 * Applies a map of field updates to the top-level progress document of the first user matching the
 * uid and leaves its other fields unchanged.
 */
package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.Result
import kotlinx.coroutines.tasks.await

internal suspend fun UserProgressRemoteDataSource.updateWithMap(uid: String, data: Map<String, Any>): Result.Success<Unit> {
    val uidQuerySnapshot = firebaseCollection
            .whereEqualTo(UID, uid)
            .get()
            .await()
    if (uidQuerySnapshot.documents[0].exists()) {
        val userProgressDocumentReference = uidQuerySnapshot.documents[0].reference
        userProgressDocumentReference.update(data).await()
    }
    // Success is returned whether or not the document existed.
    return Result.success(Unit)
}
