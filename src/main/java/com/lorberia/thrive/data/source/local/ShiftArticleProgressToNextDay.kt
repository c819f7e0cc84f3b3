/*
 * Moves day progress across a day boundary in one Realm write, finding yesterday's and today's
 * records by uid and offset and taking the first match of each. Yesterday's tasks are replaced by
 * the given meditation tasks. The article tasks are merged into today's record, or used to build
 * today's record if none exists. It returns success once the write ends; an exception inside the
 * write propagates instead of producing a failed Result.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntityRealm
import com.lorberia.thrive.data.entity.user.UserProgressTaskEntity
import com.lorberia.thrive.data.entity.user.UserProgressTaskEntityRealm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmDictionary

internal suspend fun UserProgressLocalDataSource.shiftArticleProgressToNextDay(
    uid: String,
    yesterdayOffset: Int,
    todayOffset: Int,
    meditationTasks: Map<String, UserProgressTaskEntity>,
    articleTasks: Map<String, UserProgressTaskEntity>,
    todayProgressDocId: String?
): Result.Success<Unit> {
    realm.write {
        val yesterdayUserProgressEntity = query<UserProgressEntityRealm>(
            "uid = $0 AND offset = $1",
            uid,
            yesterdayOffset
        ).first().find()
        val todayUserProgressEntity = query<UserProgressEntityRealm>(
            "uid = $0 AND offset = $1",
            uid,
            todayOffset
        ).first().find()

        if (yesterdayUserProgressEntity != null) {
            // Assigning a new dictionary replaces yesterday's tasks entirely, so any task key not
            // in meditationTasks is removed from that day.
            yesterdayUserProgressEntity.tasks = meditationTasks
                .mapValues { (_, updatedProgressTaskEntity) ->
                    UserProgressTaskEntityRealm.from(updatedProgressTaskEntity)
                }.toRealmDictionary()
            upsert(yesterdayUserProgressEntity)
        }

        if (todayUserProgressEntity != null) {
            // putAll keeps today's existing tasks and overwrites only entries whose keys appear in
            // articleTasks.
            todayUserProgressEntity.tasks
                .putAll(
                    articleTasks.mapValues { (_, updatedProgressTaskEntity) ->
                        UserProgressTaskEntityRealm.from(updatedProgressTaskEntity)
                    }.toRealmDictionary()
                )
            upsert(todayUserProgressEntity)
        } else {
            // The new record takes todayProgressDocId as its id even when it is null, and is
            // stamped with the current time.
            val todayProgress = UserProgressEntityRealm(
                offset = todayOffset.toLong(),
                tasks = articleTasks
                    .mapValues { (_, updatedProgressTaskEntity) ->
                        UserProgressTaskEntityRealm.from(updatedProgressTaskEntity)
                    }
                    .toRealmDictionary(),
                uid = uid,
                id = todayProgressDocId,
                lastUpdatedMs = System.currentTimeMillis()
            )

            upsert(todayProgress)
        }
    }
    return Result.success(Unit)
}
