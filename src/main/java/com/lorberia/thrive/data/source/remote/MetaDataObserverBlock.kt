/*
 * Streams the user's progress metadata into a producer channel. It queries the repository's
 * collection for documents whose UID field equals uid, collects the resulting snapshot pairs with
 * one of two collectors, and sends any thrown exception to the channel as a Failure.
 */
package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.snapshotFlow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import timber.log.Timber

internal class MetaDataObserverBlock(
    private val repository: FirebaseBaseRepository<*>,
    private val scope: ProducerScope<Result<UserProgressMetaDataEntity>>,
    private val entityClass: Class<*>,
    private val source: UserProgressRemoteDataSource,
    private val uid: String
) {

    suspend fun observe() {
        Timber.d("Remote calls")
        try {
            repository.runNetworkCheck()
            // Both branches build the same query. This check only picks the collector:
            // ServerSnapshotCollector if UserProgressMetaDataEntity implements Iterable,
            // SnapshotErrorCollector otherwise.
            if (Iterable::class.java.isAssignableFrom(UserProgressMetaDataEntity::class.java)) {
                val dataFlow = repository.firebaseCollection
                    .whereEqualTo(source.UID, uid)
                    .snapshotFlow()
                // collect suspends here until the snapshot flow completes or the coroutine is
                // cancelled.
                dataFlow.collect(ServerSnapshotCollector(scope, entityClass))
            } else {
                val dataFlow = repository.firebaseCollection
                    .whereEqualTo(source.UID, uid)
                    .snapshotFlow()
                dataFlow.collect(SnapshotErrorCollector(scope, entityClass))
            }
        } catch (e: Exception) {
            Timber.e(e)
            // The exception reaches the consumer as a value; the channel is not closed here.
            scope.trySendBlocking(Result.Failure(e))
        }
    }
}
