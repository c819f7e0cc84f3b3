/*
 * Keeps a single alarm on the device through SharedPrefManager and exposes it through the
 * AlarmRepo interface. Callers can therefore read and write it through the same calls as any other
 * AlarmRepo.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.alarm.AlarmEntity
import com.lorberia.thrive.domain.repository.AlarmRepo
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

/**
 * The user's alarm kept in shared preferences (SharedPrefManager's alarm fields).
 */
class AlarmLocalDataSource @Inject constructor() : AlarmRepo {

    /** The stored alarm of [userId]; CacheEmpty when none is stored for that user. */
    override fun getUserAlarm(userId: String): Flow<Result<AlarmEntity>> = flow {
        val alarm = SharedPrefManager.getInstance().getAlarm()
        // Only one alarm is stored, so an alarm saved for another uid reads as CacheEmpty, just
        // like no alarm.
        emit(if (alarm != null && alarm.uid == userId) Result.success(alarm) else Result.failed(AtomException.CacheEmpty))
    }

    /**
     * An update is a fresh save of the entity under userId, which overwrites the stored alarm.
     */
    override suspend fun updateUserAlarm(userId: String, entity: AlarmEntity): Result<Unit> =
        createUserAlarm(entity.copy(uid = userId))

    override suspend fun createUserAlarm(entity: AlarmEntity): Result<Unit> = try {
        // Save errors come back as failures without being logged.
        SharedPrefManager.getInstance().saveAlarm(entity)
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failed(e)
    }
}
