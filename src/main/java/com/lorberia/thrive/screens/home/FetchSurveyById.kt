/*
 * Looks up one survey by its id and returns its data from the first result of the use case's flow,
 * or null.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.data.consumeFirst
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.usecase.surveys.GetSurveyByIdUseCase
import com.lorberia.thrive.models.survey.SurveyModel

internal suspend fun HomeViewModel.fetchSurveyById(surveyId: String): SurveyModel? {
    val flow = getSurveyByIdUseCase.invokeWithFlow(GetSurveyByIdUseCase.Params(surveyId))
    // Only the first emitted result is read, so whatever the flow emits after it is never seen
    // here.
    return flow.consumeFirst().dataOrNull()
}
