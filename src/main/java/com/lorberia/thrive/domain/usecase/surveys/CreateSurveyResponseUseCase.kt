/*
 * Passes a survey response to UserSurveyResponseRepo.createUserResponse and returns the repo's
 * Result as is.
 */
package com.lorberia.thrive.domain.usecase.surveys

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.UserSurveyResponseRepo
import com.lorberia.thrive.models.survey.UserSurveyResponseModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Saves a whole survey response of the user (e.g. a suggested path, or a full-screen survey).
 */
class CreateSurveyResponseUseCase @Inject constructor(
    private val repo: UserSurveyResponseRepo,
    @IoDispatcher
    coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, CreateSurveyResponseUseCase.Params>(coroutineDispatcher) {

    /**
     * The response model is passed whole; this class does not check or change it.
     */
    data class Params(
        val response: UserSurveyResponseModel
    ) : BaseUseCase.Parameters()

    /**
     * Creating the response is left entirely to the repo, including any handling of a response
     * that already exists.
     */
    override suspend fun execute(parameters: Params): Result<Unit> =
        repo.createUserResponse(parameters.response)
}
