/*
 * Turns query snapshots into results for a producer channel and sends exactly one value per
 * emission. When the query returned documents, it sends the first one parsed as metadata;
 * otherwise it sends a Failure.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.QuerySnapshot
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class SnapshotErrorCollector(
    private val scope: ProducerScope<Result<UserProgressMetaDataEntity>>,
    private val entityClass: Class<*>
) : FlowCollector<Pair<QuerySnapshot?, Exception?>> {

    override suspend fun emit(value: Pair<QuerySnapshot?, Exception?>) {
        val (snapshot, error) = value
        val documents = snapshot?.documents
        if (error == null && documents != null && documents.isNotEmpty()) {
            // Only the first document is read, and further matches for the same uid are ignored.
            val meta = FirebaseResponseParserDeprecated.parseDocument(documents.first(), entityClass) as UserProgressMetaDataEntity
            scope.trySendBlocking(Result.Success(meta))
            return
        }
        // With no documents, a missing or cached snapshot reports the error or CacheEmpty. An
        // empty server result falls back to NoDocumentFound instead, which keeps the two cases
        // distinguishable.
        if (snapshot == null || snapshot.metadata.isFromCache) {
            Timber.d("Ignoring cache error")
            scope.trySendBlocking(Result.Failure(error ?: AtomException.CacheEmpty))
        } else {
            scope.trySendBlocking(Result.Failure(error ?: AtomException.NoDocumentFound("")))
        }
    }
}
