package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.cohort.CohortEntity
import com.lorberia.thrive.data.source.local.CohortLocalDataSource
import com.lorberia.thrive.data.source.remote.CohortRemoteDataSource
import com.lorberia.thrive.domain.repository.CohortRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Cohorts are read from the local store first, then from the server; what the server sends is
 * written into the local store.
 */
class CohortRepoImpl @Inject constructor(
    private val localDataSource: CohortLocalDataSource,
    private val remoteDataSource: CohortRemoteDataSource
) : CohortRepo {

    private var observerJob: Job? = null

    init {
        restartObserver()
    }

    override fun getAllAvailableCohorts(): Flow<Result<List<CohortEntity>>> = flow {
        val cached = localDataSource.getAllAvailableCohorts().first()
        val isCacheFetchSuccessful = cached is Result.Success && cached.data.isNotEmpty()
        // An empty cache sends nothing here, so a caller waiting for the first data gets the server's
        if (isCacheFetchSuccessful) emit(cached)

        emit(Result.loadingFromNetwork(isCacheFetchSuccessful))
        when (val remote = remoteDataSource.getAllAvailableCohorts().first()) {
            is Result.Success -> {
                for (cohort in remote.data) localDataSource.updateCohort(cohort)
                emit(remote)
            }
            // With cohorts from the cache, a failed network read changes nothing
            is Result.Failure -> if (!isCacheFetchSuccessful) emit(remote)
            is Result.Loading -> Unit
        }
    }

    override suspend fun deleteAll() {
        localDataSource.deleteAll()
    }

    /**
     * Keeps the local store in step with the server's active cohorts, after clearing it when
     * [shouldDeleteOld].
     */
    override fun restartObserver(shouldDeleteOld: Boolean) {
        observerJob?.cancel()
        observerJob = ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            if (shouldDeleteOld) localDataSource.deleteAll()
            remoteDataSource.getAllAvailableCohorts().collect { result ->
                if (result is Result.Success) for (cohort in result.data) localDataSource.updateCohort(cohort)
            }
        }
    }
}
