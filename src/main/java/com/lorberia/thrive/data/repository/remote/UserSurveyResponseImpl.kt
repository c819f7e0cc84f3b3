package com.lorberia.thrive.data.repository.remote

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.entity.survey.UserSurveyResponseEntity
import com.lorberia.thrive.data.source.local.UserSurveyResponseLocalDataSource
import com.lorberia.thrive.data.source.remote.UserSurveyResponseRemoteDataSource
import com.lorberia.thrive.domain.repository.UserSurveyResponseRepo
import com.lorberia.thrive.models.survey.SurveyStatus
import com.lorberia.thrive.models.survey.UserSurveyResponseModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

/**
 * The user's survey responses: the cached copy first, then the server's, which replaces it.
 * Writes go to the server; a changed response is read back into the cache.
 */
class UserSurveyResponseImpl @Inject constructor(
    private val localDataSource: UserSurveyResponseLocalDataSource,
    private val remoteDataSource: UserSurveyResponseRemoteDataSource
) : UserSurveyResponseRepo {

    override fun getAllUserSurveyResponses(uid: String): Flow<Result<List<UserSurveyResponseEntity>>> = flow {
        val cached = localDataSource.getAllUserSurveyResponses(uid)
        val isCacheFetchSuccessful = cached is Result.Success
        // An empty cache sends nothing here, so a caller waiting for the first data gets the server's
        if (isCacheFetchSuccessful) emit(cached)

        emit(Result.loadingFromNetwork(isCacheFetchSuccessful))
        when (val remote = remoteDataSource.getAllUserSurveyResponses(uid)) {
            is Result.Success -> {
                localDataSource.saveAll(uid, remote.data)
                emit(remote)
            }
            is Result.Failure -> if (!isCacheFetchSuccessful) emit(remote)
            is Result.Loading -> Unit
        }
    }

    override suspend fun submitUserResponse(
        transaction: Transaction,
        uid: String,
        surveyId: String,
        surveyAnswer: Map<String, Any>,
        status: SurveyStatus
    ): Result<Transaction> {
        // The answer list only exists on the server once the transaction commits; the next read
        // refreshes the cache.
        return remoteDataSource.submitUserResponse(transaction, uid, surveyId, surveyAnswer, status)
    }

    override suspend fun createUserResponse(response: UserSurveyResponseModel): Result<Unit> {
        val result = remoteDataSource.createUserResponse(response)
        if (result is Result.Success) localDataSource.save(result.data.userId, result.data)
        return result.map { }
    }

    override suspend fun updateSurveyStatus(uid: String, surveyId: String, status: SurveyStatus): Result<Unit> {
        val result = remoteDataSource.updateSurveyStatus(uid, surveyId, status)
        if (result is Result.Success) {
            remoteDataSource.getAllUserSurveyResponses(uid).dataOrNull()?.let { localDataSource.saveAll(uid, it) }
        }
        return result
    }
}
