/*
 * Sends a user's survey response through createSurveyResponseUseCase, then branches on the Result
 * it returns.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.surveys.CreateSurveyResponseUseCase
import com.lorberia.thrive.models.survey.UserSurveyResponseModel

internal suspend fun HomeViewModel.submitSuggestedPathResponse(response: UserSurveyResponseModel) {
    when (
        val result = createSurveyResponseUseCase(
            CreateSurveyResponseUseCase.Params(response)
        )
    ) {
        is Result.Failure -> {
            // A failure equal to NoInternetException is posted through ThriveApplication, the same
            // handling submitAnswerRequest uses; Loading takes no action.
            if (result.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            } else {
                result.exception
            }
        }
        is Result.Loading -> {}
        is Result.Success -> {
            result.data
        }
    }
}
