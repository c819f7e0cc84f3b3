/*
 * Loads every survey response stored for one user and converts the repository's entities into
 * UserSurveyResponseModel values. executeWithFlow maps the repository stream one result at a time.
 * execute reduces that same stream to a single Result through firstSuccessOrFailure with
 * cacheSensitive set, so both entry points share one mapping.
 */
package com.lorberia.thrive.domain.usecase.surveys

import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.survey.UserSurveyResponseEntity
import com.lorberia.thrive.data.entity.survey.toModel
import com.lorberia.thrive.domain.repository.UserSurveyResponseRepo
import com.lorberia.thrive.models.survey.UserSurveyResponseModel
import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Because uid is resolved when Params is built, a caller with nobody signed in fails in
 * requireNotNull with an IllegalArgumentException before the repository is queried.
 */
class GetAllUserSurveysUseCase @Inject constructor(
    private val repo: UserSurveyResponseRepo,
    @IoDispatcher
    coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<List<UserSurveyResponseModel>, GetAllUserSurveysUseCase.Params>(coroutineDispatcher) {
    /**
     * uid defaults to the FirebaseAuth uid, read each time Params is built without a uid,
     * so it is the user signed in when Params is created.
     */
    data class Params(
        val uid: String = requireNotNull(FirebaseAuth.getInstance().uid)
    ) : BaseUseCase.Parameters()

    override suspend fun execute(parameters: Params): Result<List<UserSurveyResponseModel>> {
        return executeWithFlow(parameters).firstSuccessOrFailure(cacheSensitive = true)
    }

    /**
     * Loading states are rebuilt rather than passed through. Network loading keeps only
     * isCacheFetchSuccessful, and a failure keeps its exception unchanged.
     */
    override fun executeWithFlow(parameters: Params): Flow<Result<List<UserSurveyResponseModel>>> {
        return repo.getAllUserSurveyResponses(parameters.uid)
            .map { result ->
                when (result) {
                    is Result.Loading.FromCache -> Result.loadingFromCache()
                    is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
                    is Result.Failure -> Result.failed(result.exception)
                    is Result.Success -> {
                        val list: List<UserSurveyResponseEntity> = result.data
                        // Each entity is converted with toModel in list order, so the model list
                        // has the same size, and an empty list becomes an empty success rather
                        // than a failure.
                        Result.success(
                            list.map { it.toModel() }
                        )
                    }
                }
            }
    }
}
