package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.alarm.AlarmEntity
import com.lorberia.thrive.data.source.local.AlarmLocalDataSource
import com.lorberia.thrive.data.source.remote.AlarmRemoteDataSource
import com.lorberia.thrive.domain.repository.AlarmRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The alarm is read from the local store first, then from the server, whose copy is kept
 * locally. Writes go to the local store and are sent to the server in the application scope.
 */
class AlarmRepoImpl @Inject constructor(
    private val localDataSource: AlarmLocalDataSource,
    private val remoteDataSource: AlarmRemoteDataSource
) : AlarmRepo {

    override fun getUserAlarm(userId: String): Flow<Result<AlarmEntity>> = flow {
        val cached = localDataSource.getUserAlarm(userId).first()
        val isCacheFetchSuccessful = cached is Result.Success
        // An empty cache sends nothing here, so a caller waiting for the first data gets the server's
        if (isCacheFetchSuccessful) emit(cached)

        emit(Result.loadingFromNetwork(isCacheFetchSuccessful))
        when (val remote = remoteDataSource.getUserAlarm(userId).first()) {
            is Result.Success -> {
                localDataSource.createUserAlarm(remote.data)
                emit(remote)
            }
            is Result.Failure -> if (!isCacheFetchSuccessful) emit(remote)
            is Result.Loading -> Unit
        }
    }

    override suspend fun updateUserAlarm(userId: String, entity: AlarmEntity): Result<Unit> {
        val localResult = localDataSource.updateUserAlarm(userId, entity)
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            remoteDataSource.updateUserAlarm(userId, entity)
        }
        return localResult
    }

    override suspend fun createUserAlarm(entity: AlarmEntity): Result<Unit> {
        // A new alarm gets its id here, so the local copy (read back by its id) and the server's
        // document share it.
        entity.id = entity.id ?: java.util.UUID.randomUUID().toString()
        val localResult = localDataSource.createUserAlarm(entity)
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            remoteDataSource.createUserAlarm(entity)
        }
        return localResult
    }
}
