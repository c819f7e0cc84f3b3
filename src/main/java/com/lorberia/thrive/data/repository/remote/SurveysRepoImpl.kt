package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.survey.SurveyEntity
import com.lorberia.thrive.data.source.local.SurveysLocalDataSource
import com.lorberia.thrive.data.source.remote.SurveysRemoteDataSource
import com.lorberia.thrive.domain.repository.SurveysRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

/**
 * A survey from the cache first, then from the server, whose copy is cached.
 */
class SurveysRepoImpl @Inject constructor(
    private val localDataSource: SurveysLocalDataSource,
    private val remoteDataSource: SurveysRemoteDataSource
) : SurveysRepo {

    override fun getSurveyById(surveyId: String): Flow<Result<SurveyEntity>> = flow {
        val cached = localDataSource.getSurveyById(surveyId)
        val isCacheFetchSuccessful = cached is Result.Success
        // An empty cache sends nothing here, so a caller waiting for the first data gets the server's
        if (isCacheFetchSuccessful) emit(cached)

        emit(Result.loadingFromNetwork(isCacheFetchSuccessful))
        when (val remote = remoteDataSource.getSurveyById(surveyId)) {
            is Result.Success -> {
                localDataSource.save(remote.data)
                emit(remote)
            }
            is Result.Failure -> if (!isCacheFetchSuccessful) emit(remote)
            is Result.Loading -> Unit
        }
    }
}
