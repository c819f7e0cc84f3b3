/*
 * Maps each (snapshot, error) pair from a user-document query to a Result on the producer's
 * channel, parsing only the first document of a snapshot.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.QuerySnapshot
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class ObserveUserDocumentForwardCollector(
    private val scope: ProducerScope<Result<UserEntity>>,
    private val entityClass: Class<*>
) : FlowCollector<Pair<QuerySnapshot?, Exception?>> {
    override suspend fun emit(value: Pair<QuerySnapshot?, Exception?>) {
        val (snapshot, exception) = value
        // Success requires no error and a non-empty document list; documents after the first are
        // ignored.
        if (exception == null && !snapshot?.documents.isNullOrEmpty()) {
            val response = FirebaseResponseParserDeprecated.parseDocument(
                snapshot?.documents?.first(),
                entityClass
            ) as UserEntity
            scope.trySendBlocking(Result.Success(response))
        } else if (snapshot?.metadata?.isFromCache == false) {
            scope.trySendBlocking(Result.Failure(exception ?: AtomException.NoDocumentFound("")))
        } else {
            Timber.d("Ignoring cache error")
            // trySendBlocking waits until the channel takes the value or closes; the returned
            // channel result is ignored.
            scope.trySendBlocking(Result.Failure(exception ?: AtomException.CacheEmpty))
        }
    }
}
