/*
 * Writes the given entries into the first user document whose uid matches, using one Firestore
 * update.
 */
package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.Result
import kotlinx.coroutines.tasks.await

suspend fun UserProgressRemoteDataSource.updateDayCompletionMap(
    uid: String, dataMap: Map<String, Any?>
): Result.Success<Unit> {
    val query =
        firebaseCollection.whereEqualTo(UID, uid).get().await()
    // Only the first uid match is changed; its other fields stay as they were.
    if (query.documents[0].exists()) {
        query.documents[0].reference.update(dataMap).await()
    }

    return Result.success(Unit)
}
