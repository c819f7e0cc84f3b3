/*
 * Sets one field, which may be a dotted nested path, on the first user document matching uid.
 */
package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.Result
import kotlinx.coroutines.tasks.await

suspend fun UserProgressRemoteDataSource.updateField(
    uid: String,
    field: String,
    value: Any?
): Result.Success<Unit> {

    val doc =
        firebaseCollection.whereEqualTo(UID, uid).get().await()

    if (doc.documents[0].exists()) {
        doc.documents[0].reference.update(field, value).await()
    }

    // Success comes back whether or not a document was updated.
    return Result.success(Unit)
}
