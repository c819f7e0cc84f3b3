/*
 * Turns each snapshot-or-error pair from an observer into a Result sent on a producer scope. An
 * error becomes Failure, a snapshot with a parsed entity becomes Success, and a snapshot without
 * one becomes a NoDocumentFound failure.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.QuerySnapshot
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.FlowCollector

internal class OffsetSnapshotCollector(
    private val producerScope: ProducerScope<Result<UserProgressEntity>>,
    private val entityClass: Class<UserProgressEntity>
) : FlowCollector<Pair<QuerySnapshot?, Exception?>> {
    override suspend fun emit(value: Pair<QuerySnapshot?, Exception?>) {
        val snapshot = value.first
        val error = value.second
        // Cached snapshots are dropped without sending anything, so only data read from the server
        // reaches consumers. A null snapshot with no error is dropped the same way.
        if (error != null || snapshot == null || snapshot.metadata.isFromCache) {
            error?.let {
                // trySendBlocking blocks the calling thread until the channel accepts the value or
                // closes, and its result is ignored.
                producerScope.trySendBlocking(Result.Failure(it))
            }
            return
        }

        // parseDocuments lists the day's documents (null for none); a day without one is reported
        // missing, so that it gets created.
        val todayProgress =
            FirebaseResponseParserDeprecated.parseDocuments(snapshot, entityClass)?.firstOrNull() as UserProgressEntity?
        if (todayProgress == null) {
            producerScope.trySendBlocking(Result.Failure(AtomException.NoDocumentFound("")))
            return
        }

        producerScope.trySendBlocking(Result.Success(todayProgress))
    }
}
