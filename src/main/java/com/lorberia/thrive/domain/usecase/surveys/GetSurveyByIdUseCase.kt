/*
 * Fetches one survey by id from SurveysRepo and converts it into a SurveyModel. executeWithFlow
 * relays every loading, failure and success result from the repository stream with the payload
 * mapped. execute collapses that stream to a single Result using firstSuccessOrFailure with
 * cacheSensitive set.
 */
package com.lorberia.thrive.domain.usecase.surveys

import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.survey.toModel
import com.lorberia.thrive.domain.repository.SurveysRepo
import com.lorberia.thrive.models.survey.SurveyModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetSurveyByIdUseCase @Inject constructor(
    private val repo: SurveysRepo,
    @IoDispatcher
    coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<SurveyModel, GetSurveyByIdUseCase.Params>(coroutineDispatcher) {
    /**
     * surveyId is handed to the repository as is, since this class does no check for blank or
     * unknown ids.
     */
    data class Params(
        val surveyId: String,
    ) : BaseUseCase.Parameters()

    override suspend fun execute(parameters: Params): Result<SurveyModel> {
        return executeWithFlow(parameters).firstSuccessOrFailure(cacheSensitive = true)
    }

    override fun executeWithFlow(parameters: Params): Flow<Result<SurveyModel>> {
        return repo.getSurveyById(parameters.surveyId)
            .map { result ->
                when (result) {
                    is Result.Loading.FromCache -> Result.loadingFromCache()
                    is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
                    is Result.Failure -> Result.failed(result.exception)
                    is Result.Success -> Result.success(result.data.toModel())
                }
            }
    }
}
