/*
 * Writes the mainArticles count into one day's completion map on the progress document whose UID
 * field matches uid.
 */
package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.Result
import kotlinx.coroutines.tasks.await

internal class SetMainArticlesBlock(
    private val source: UserProgressRemoteDataSource,
    private val uid: String,
    private val offset: Int,
    private val articles: Int
) {

    suspend fun execute(): Result.Success<Unit> {
        val snapshot = source.firebaseCollection
            .whereEqualTo(source.UID, uid)
            .get().await()
        if (snapshot.documents[0].exists()) {
            // The dotted field path changes only that nested key, and the rest of the day map
            // stays as it is.
            snapshot.documents[0].reference
                .update(source.dayCompletionMapPath(offset) + ".mainArticles", articles).await()
        }
        // Success is returned even when the document does not exist and nothing was written.
        return Result.success(Unit)
    }
}
