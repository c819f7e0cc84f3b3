/*
 * Fetches a survey by id in the model's scope and collects it through QuitSurveyFilterCollector,
 * which stores a full-size survey on the model.
 */
package com.lorberia.thrive.screens.content

import androidx.lifecycle.viewModelScope

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.surveys.GetSurveyByIdUseCase
import com.lorberia.thrive.models.survey.SurveyModel

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

 fun getQuitSurveyBlock(
     model: ContentFlowViewModel,
     surveyId: String
) {
    model.viewModelScope.launch {
    // Building this flow runs nothing; it starts only when the wrapping flow below is collected.
    val surveyFlow = model.getSurveyByIdUseCase.invokeWithFlow(GetSurveyByIdUseCase.Params(surveyId = surveyId))
    // Collecting the filtered flow is what records the survey on the model.
    flow<Result<SurveyModel>> {
        collectQuitSurvey(surveyFlow, model)
    }.collect()
    }
}
