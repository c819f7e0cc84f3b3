/*
 * Emits the user entity parsed from a full query snapshot to the producer's channel, and only for
 * snapshots the server confirmed.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.QuerySnapshot
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.FlowCollector

class ObserveUserSnapshotForwardCollector(
    private val scope: ProducerScope<Result<UserEntity>>,
    private val entityClass: Class<*>,
) : FlowCollector<Pair<QuerySnapshot?, Exception?>> {
    override suspend fun emit(value: Pair<QuerySnapshot?, Exception?>) {
        val (snapshot, exception) = value
        when {
            // With no error, a cache or metadata-less snapshot matches no branch and is dropped
            // without sending anything.
            exception == null && snapshot != null && snapshot.metadata?.isFromCache == false -> {
                // The whole snapshot goes to the parser, not a single document, and the parsed
                // value is cast to UserEntity.
                val response =
                    FirebaseResponseParserDeprecated.parseDocuments(snapshot, entityClass) as UserEntity
                scope.trySendBlocking(Result.Success(response))
            }

            // Any error is sent as a Failure, even when a snapshot came with it.
            exception != null -> scope.trySendBlocking(Result.Failure(exception))
        }
    }
}
