/*
 * Looks up the user by uid, then builds a channel flow that observes that user's day-progress at
 * the given offset and turns each snapshot into a Result through OffsetSnapshotCollector.
 */
package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.tasks.await

internal suspend fun UserProgressRemoteDataSource.getUserDayProgressSectionByOffset(
    uid: String,
    offset: Long,
    collector: FlowCollector<Result<UserProgressEntity>>
): Result.Success<Flow<Result<UserProgressEntity>>> {
    val uidRes = firebaseCollection
        .whereEqualTo("uid", uid)
        .get()
        .await()
    val res = channelFlow {
        firebaseObserver(
            clazz = UserProgressEntity::class.java,
            offset = offset,
            collectionQuery = uidRes
        ).collect(OffsetSnapshotCollector(this, UserProgressEntity::class.java))
    }
    // Forward every update into the enclosing flow before returning the flow itself
    collector.emitAll(res)
    // emitAll suspends until res completes, so this return is reached only after the observed flow
    // ends. Collecting the returned flow again runs the channelFlow block again.
    return Result.success(res)
}
