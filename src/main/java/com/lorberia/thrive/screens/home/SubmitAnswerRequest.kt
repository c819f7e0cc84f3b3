/*
 * Submits a survey's answers and status through the view model's submitSurveyAnswerUseCase,
 * sending the survey id as a string, then branches on the Result it returns.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.surveys.SubmitSurveyAnswerUseCase
import com.lorberia.thrive.models.survey.SurveyModel
import com.lorberia.thrive.models.survey.SurveyStatus

internal suspend fun HomeViewModel.submitAnswerRequest(
    survey: SurveyModel,
    answers: Map<String, Any>,
    status: SurveyStatus
) {
    when (
        val result = submitSurveyAnswerUseCase(
            SubmitSurveyAnswerUseCase.Params(
                surveyId = survey.id.toString(),
                surveyAnswer = answers,
                status = status,
            )
        )
    ) {
        is Result.Failure -> {
            // Only a failure equal to the single NoInternetException value is reported app-wide
            // through ThriveApplication; Loading takes no action.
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
