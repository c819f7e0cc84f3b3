package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AsyncResult
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.game.GameItemEntity
import com.lorberia.thrive.data.source.local.GameItemLocalDataSource
import com.lorberia.thrive.data.source.remote.GameItemRemoteDataSource
import com.lorberia.thrive.domain.repository.GameItemRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Game items are read from the local store first, then from the server; what the server sends is
 * written into the local store.
 */
class GameItemRepoImpl @Inject constructor(
    private val localDataSource: GameItemLocalDataSource,
    private val remoteDataSource: GameItemRemoteDataSource
) : GameItemRepo {

    private var observerJob: Job? = null

    init {
        restartObserver()
    }

    override suspend fun get(): Flow<Result<List<GameItemEntity>>> = flow {
        val cached = localDataSource.get().first()
        val isCacheFetchSuccessful = cached is Result.Success && cached.data.isNotEmpty()
        // An empty cache sends nothing here, so a caller waiting for the first data gets the server's
        if (isCacheFetchSuccessful) emit(cached)

        emit(Result.loadingFromNetwork(isCacheFetchSuccessful))
        when (val remote = remoteDataSource.firebaseGetAll()) {
            is Result.Success -> {
                for (item in remote.data) localDataSource.save(item)
                emit(remote)
            }
            // With items from the cache, a failed network read changes nothing
            is Result.Failure -> if (!isCacheFetchSuccessful) emit(remote)
            is Result.Loading -> Unit
        }
    }

    override fun getAsync(): AsyncResult<List<GameItemEntity>> = localDataSource.getAsync()

    override suspend fun deleteAll() {
        localDataSource.deleteAll()
    }

    /**
     * Keeps the local store in step with the server's game items, after clearing it when
     * [shouldDeleteOld].
     */
    override fun restartObserver(shouldDeleteOld: Boolean) {
        observerJob?.cancel()
        observerJob = ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            if (shouldDeleteOld) localDataSource.deleteAll()
            remoteDataSource.get().collect { result ->
                if (result is Result.Success) for (item in result.data) localDataSource.save(item)
            }
        }
    }
}
