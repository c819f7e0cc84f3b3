/*
 * Forwards query snapshots to a producer channel but passes on only data confirmed by the server.
 * Snapshots from the local cache are dropped, and errors are sent as Failure results.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.QuerySnapshot
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.FlowCollector

internal class ServerSnapshotCollector(
    private val scope: ProducerScope<Result<UserProgressMetaDataEntity>>,
    private val entityClass: Class<*>
) : FlowCollector<Pair<QuerySnapshot?, Exception?>> {

    override suspend fun emit(value: Pair<QuerySnapshot?, Exception?>) {
        val (snapshot, error) = value
        if (error == null && snapshot != null && !snapshot.metadata.isFromCache) {
            // The whole snapshot is parsed and then cast, so parser output of another type throws
            // ClassCastException out of emit.
            val meta = FirebaseResponseParserDeprecated.parseDocuments(snapshot, entityClass) as UserProgressMetaDataEntity
            scope.trySendBlocking(Result.Success(meta))
            return
        }
        // A cached or null snapshot with no error sends nothing, so the consumer keeps waiting for
        // a server snapshot.
        error?.let { scope.trySendBlocking(Result.Failure(it)) }
    }
}
