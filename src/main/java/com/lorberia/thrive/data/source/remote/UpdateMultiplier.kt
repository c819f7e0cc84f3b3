/*
 * Stores a day's multiplier in the first user document matching uid.
 */
package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.Result
import kotlinx.coroutines.tasks.await

suspend fun UserProgressRemoteDataSource.updateMultiplier(
    uid: String, offset: Int, multiplier: Float
): Result.Success<Unit> {

    val doc =
        firebaseCollection.whereEqualTo(UID, uid).get().await()

    if (doc.documents[0].exists()) {
        // Appending .multiplier to the path built for offset makes Firestore change only that
        // nested field, leaving the rest of the day's entry untouched.
        doc.documents[0].reference.update("${dayCompletionMapPath(offset)}.multiplier", multiplier)
            .await()
    }

    return Result.success(Unit)
}
