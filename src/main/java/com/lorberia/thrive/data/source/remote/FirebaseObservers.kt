package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.QuerySnapshot
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.snapshotFlow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * The user document whose uid is [uid], sent again on every server change.
 */
fun FirebaseBaseRepository<*>.firebaseObserver(clazz: Class<UserEntity>, uid: String): Flow<Result<UserEntity>> =
    channelFlow {
        val snapshots = firebaseCollection.whereEqualTo("uid", uid).snapshotFlow()
        if (Iterable::class.java.isAssignableFrom(clazz)) {
            snapshots.collect(ObserveUserSnapshotCollector(this, clazz))
        } else {
            snapshots.collect(ObserveUserDocumentCollector(this, clazz))
        }
    }

/**
 * The progress metadata of the user [args], sent again on every server change.
 */
fun FirebaseBaseRepository<*>.firebaseObserver(
    clazz: Class<UserProgressMetaDataEntity>,
    modelType: UserProgressRemoteDataSource,
    args: String
): Flow<Result<UserProgressMetaDataEntity>> = channelFlow {
    MetaDataObserverProducer(this@firebaseObserver, clazz, modelType, args).produce(this)
}

/**
 * The day-progress document at offset [args] under the user document of [querySnapshot], sent
 * again on every server change.
 */
fun FirebaseBaseRepository<*>.firebaseObserver(
    clazz: Class<UserProgressEntity>,
    modelType: UserProgressRemoteDataSource,
    args: Long,
    querySnapshot: QuerySnapshot
): Flow<Result<UserProgressEntity>> = channelFlow {
    modelType.firebaseObserver(clazz, args, querySnapshot).collect(OffsetSnapshotCollector(this, clazz))
}

/**
 * The snapshots of the day-progress sub-collection, at [offset], of the first user document in
 * [collectionQuery].
 */
fun UserProgressRemoteDataSource.firebaseObserver(
    clazz: Class<UserProgressEntity>,
    offset: Long,
    collectionQuery: QuerySnapshot
): Flow<Pair<QuerySnapshot?, Exception?>> =
    collectionQuery.documents.first().reference.collection(USER_DAY_PROGRESS_SUBCOLLECTION)
        .whereEqualTo(OFFSET, offset)
        .snapshotFlow()

/**
 * Sends the day-progress document at [offset] (null when there is none) on every change; a user
 * with no progress document fails with NoDocumentFound.
 */
internal suspend fun observeDayProgressSection(
    repository: FirebaseBaseRepository<*>,
    scope: ProducerScope<Result<UserProgressEntity?>>,
    entityClass: Class<*>,
    snapshot: QuerySnapshot,
    source: UserProgressRemoteDataSource,
    offset: Long
) {
    if (snapshot.documents.isEmpty()) {
        scope.trySendBlocking(Result.Failure(AtomException.NoDocumentFound("")))
        return
    }
    source.firebaseObserver(UserProgressEntity::class.java, offset, snapshot).collect { (daySnapshot, error) ->
        when {
            error != null -> scope.trySendBlocking(Result.Failure(error))
            daySnapshot != null -> scope.trySendBlocking(Result.Success(
                daySnapshot.documents.firstOrNull()?.let { document ->
                    (document.toObject(entityClass) as UserProgressEntity?)?.apply { id = document.id }
                }
            ))
        }
    }
}
