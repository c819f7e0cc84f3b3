/*
 * Reads, changes and creates a user's alarm on Firestore, finding the document by its uid field
 * rather than by document id. The read and the update both query for the first document with that
 * uid and fail with NoDocumentFound when there is none. Every error is logged and returned as a
 * failed Result instead of being thrown. Creation goes through the base repository's
 * firebaseCreate.
 */
package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.alarm.AlarmEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.domain.repository.AlarmRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

/**
 * The users' alarms in the userAlarms collection on Firestore, one document per user.
 */
class AlarmRemoteDataSource @Inject constructor() : AlarmRepo, FirebaseBaseRepository<AlarmEntity> {

    override val collectionRef = "userAlarms"

    override val firebaseResponseParser: FirebaseResponseParser<AlarmEntity> by lazy { createFirebaseResponseParser() }

    /** One read of the alarm of [userId]; NoDocumentFound when the user has none. */
    override fun getUserAlarm(userId: String): Flow<Result<AlarmEntity>> = flow {
        // Emits a single Result and completes, so collectors see no later server changes.
        emit(
            try {
                runNetworkCheck()
                // With limit(1) only one document is fetched; if several share the uid, the first
                // one returned is used.
                val document = firebaseCollection.whereEqualTo(AlarmRepo.FIELD_UID, userId)
                    .limit(1).get().await().documents.firstOrNull()
                Result.success(
                    document?.let { firebaseResponseParser.parseResponse(it) } ?: throw AtomException.NoDocumentFound(userId)
                )
            } catch (e: Exception) {
                Timber.e(e)
                Result.failed(e)
            }
        )
    }

    /** Changes the time and state of the alarm document of [userId]. */
    override suspend fun updateUserAlarm(userId: String, entity: AlarmEntity): Result<Unit> = try {
        runNetworkCheck()
        val document = firebaseCollection.whereEqualTo(AlarmRepo.FIELD_UID, userId)
            .limit(1).get().await().documents.firstOrNull() ?: throw AtomException.NoDocumentFound(userId)
        // Only these three fields change; every other field of the document keeps its stored
        // value.
        document.reference.update(
            mapOf<String, Any>(
                AlarmRepo.FIELD_TIME_HOURS to entity.timeHours,
                AlarmRepo.FIELD_TIME_MINUTES to entity.timeMinutes,
                AlarmRepo.FIELD_IS_ALARM_ACTIVE to entity.alarmActive
            )
        ).await()
        Result.success(Unit)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    /**
     * The empty lambda drops the created value, so the result matches Result<Unit>.
     */
    override suspend fun createUserAlarm(entity: AlarmEntity): Result<Unit> = firebaseCreate(entity).map { }
}
