/*
 * Finds the user document by uid and, in its day-progress subcollection, the document whose offset
 * matches, then overwrites the rank fields of the tasks named in taskRankMap and saves the whole
 * entity back. Both queries must match at least one document, because only the first match is
 * read.
 */
package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import kotlinx.coroutines.tasks.await

internal suspend fun UserProgressRemoteDataSource.changeRanksInUserDayProgress(
    uid: String,
    offset: Int,
    taskRankMap: Map<String, Long>
): Result.Success<Unit> {
    val uidRes = firebaseCollection.whereEqualTo(UID, uid).get().await()
    val userProgressColl =
        uidRes.documents[0].reference.collection(USER_DAY_PROGRESS_SUBCOLLECTION)
    val offsetRes = userProgressColl.whereEqualTo(OFFSET, offset).get().await()
    // A document without data yields null, so start from a fresh entity
    val userDayProgress =
        offsetRes.documents[0].toObject(UserProgressEntity::class.java) ?: UserProgressEntity(
            offset.toLong(),
            uid = uid
        )

    val newTasks = userDayProgress.tasks

    for ((key, value) in newTasks) {
        // Tasks missing from the map keep their ranks. For example, the entry "t1" to 3 sets
        // journeySectionRank to 3L and rank to 3, and a Long above Int.MAX_VALUE wraps when it is
        // converted to rank.
        taskRankMap[key]?.let {
            value.journeySectionRank = it
            value.rank = it.toInt()
        }
    }
    userDayProgress.tasks = newTasks

    // set replaces the stored document with the whole entity rather than merging fields.
    offsetRes.documents[0].reference.set(userDayProgress).await()

    return Result.success(Unit)
}
