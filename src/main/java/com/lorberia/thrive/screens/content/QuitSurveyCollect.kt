/*
 * Lets a flow builder route its source through QuitSurveyFilterCollector, which filters values and
 * re-emits the rest to the builder's own collector.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.survey.SurveyModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Result<SurveyModel>>.collectQuitSurvey(flow: Flow<Result<SurveyModel>>, model: ContentFlowViewModel) {
    val filter = QuitSurveyFilterCollector(downstream = this, model)
    flow.collect(filter)
}
