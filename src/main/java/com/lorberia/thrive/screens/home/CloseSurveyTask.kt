/*
 * Sets a survey to CLOSED through the update-survey-status use case. Only a no-internet failure is
 * surfaced, through the application's shared no-internet error. Success, other failures and
 * loading states have no visible effect here.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.surveys.UpdateSurveyStatusUseCase
import com.lorberia.thrive.models.survey.SurveyStatus

internal suspend fun HomeViewModel.closeSurvey(surveyId: String) {
    when (
        val result = updateSurveyStatusUseCase(
            UpdateSurveyStatusUseCase.Params(
                surveyId = surveyId,
                surveyStatus = SurveyStatus.CLOSED,
            ),
        )
    ) {
        is Result.Success -> {
            result.data
        }

        is Result.Failure -> when (result.exception) {
            // The when compares by equality, so this branch matches only when the exception equals
            // the NoInternetException object itself.
            AtomException.NoInternetException -> {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
            else -> result.exception
        }

        is Result.Loading ->
            Unit
    }
}
