package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.QuerySnapshot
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
        // Snapshots served from cache are dropped, so only server data is sent. A null snapshot
        // with no error is dropped without any report.
        if (error != null || snapshot == null || snapshot.metadata.isFromCache) {
            error?.let {
                producerScope.trySendBlocking(Result.Failure(it))
            }
            return
        }

        // The cast assumes parseDocuments returns a single UserProgressEntity for this snapshot.
        val todayProgress =
            FirebaseResponseParserDeprecated.parseDocuments(snapshot, entityClass) as UserProgressEntity

        // trySendBlocking blocks the calling thread while the channel is full, rather than
        // suspending.
        producerScope.trySendBlocking(Result.Success(todayProgress))
    }
}
