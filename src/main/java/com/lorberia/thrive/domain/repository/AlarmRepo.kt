/*
 * Contract for one user's alarm: a Flow of Result for reads, and suspending calls returning
 * Result<Unit> for creating and updating.
 */
package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.alarm.AlarmEntity
import kotlinx.coroutines.flow.Flow

interface AlarmRepo: BaseRepo {

    fun getUserAlarm(userId:String): Flow<Result<AlarmEntity>>

    /**
     * Takes userId apart from the entity, while createUserAlarm takes the entity alone.
     */
    suspend fun updateUserAlarm(userId: String, entity: AlarmEntity): Result<Unit>

    suspend fun createUserAlarm(entity: AlarmEntity): Result<Unit>


    companion object{
        const val FIELD_TIME_HOURS = "timeHours"
        const val FIELD_TIME_MINUTES = "timeMinutes"
        const val FIELD_IS_ALARM_ACTIVE = "alarmActive"
        const val FIELD_UID = "uid"
    }
}
