/*
 * Listens to the Firestore query for the given uid's progress metadata and pushes each parsed
 * entity, or a failure, into the producer scope supplied at construction. Which rules apply
 * depends on whether UserProgressMetaDataEntity is Iterable. In the Iterable case, only server
 * snapshots are parsed. Otherwise, any non-empty snapshot is parsed, and every other case is sent
 * as a failure.
 */
package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.snapshotFlow
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import timber.log.Timber

class UserProgressMetaDataObserver(
    private val repository: FirebaseBaseRepository<*>,
    private val scope: ProducerScope<Result<UserProgressMetaDataEntity?>>,
    private val entityClass: Class<*>,
    private val source: UserProgressRemoteDataSource,
    private val uid: String
) {
    /**
     * Responsible for observing an object of [UserProgressMetaDataEntity] from Firebase.
     */
    suspend operator fun invoke(): Result.Success<Unit> {
        repository.runNetworkCheck()
        // Every call takes the same branch, because the check is on the class and not on the data.
        // The Iterable branch treats all matching documents as one entity.
        if (Iterable::class.java.isAssignableFrom(UserProgressMetaDataEntity::class.java)) {
            repository.firebaseCollection.whereEqualTo(
                source.UID,
                uid
            )
                .snapshotFlow()
                .collect { (snapshot, error) ->
                    if (error == null && snapshot?.metadata?.isFromCache == false) {
                        // Reached only for error-free snapshots not served from cache. An
                        // error-free cached snapshot falls to the else branch and sends nothing.
                        val userProgressMetaData =
                            FirebaseResponseParserDeprecated.parseDocuments(
                                snapshot,
                                entityClass
                            ) as UserProgressMetaDataEntity
                        // trySendBlocking blocks the listener until the channel accepts the value.
                        // Its result is ignored.
                        scope.trySendBlocking(Result.Success(userProgressMetaData))
                    } else {
                        error?.let { scope.trySendBlocking(Result.Failure(it)) }
                    }
                }
        } else {
            repository.firebaseCollection.whereEqualTo(
                source.UID,
                uid
            )
                .snapshotFlow()
                .collect { (snapshot, error) ->
                    if (!snapshot?.documents.isNullOrEmpty() && error == null) {
                        // Unlike the Iterable branch, this accepts snapshots from cache. Only the
                        // first matching document is parsed.
                        val userProgressMetaData =
                            FirebaseResponseParserDeprecated.parseDocument(
                                snapshot?.documents?.first(),
                                entityClass
                            ) as UserProgressMetaDataEntity
                        scope.trySendBlocking(Result.Success(userProgressMetaData))
                    } else if (snapshot?.metadata?.isFromCache == false) {
                        // An empty server snapshot with no error sends NoDocumentFound. When an
                        // error is present, it is forwarded instead.
                        scope.trySendBlocking(Result.Failure(error ?: AtomException.NoDocumentFound("")))
                    } else {
                        Timber.d("Ignoring cache error")
                        // This still sends a failure despite the log text. For example, an empty
                        // cached snapshot sends CacheEmpty, and a null snapshot carrying an error
                        // sends that error.
                        scope.trySendBlocking(Result.Failure(error ?: AtomException.CacheEmpty))
                    }
                }
        }
        // Reached only after the collected flow completes, so the success marks the end of
        // observation, not its start.
        return Result.success(
            Unit
        )
    }
}
