/*
 * Collector that drops loading results, records the survey on the model when it is full-size, and
 * forwards every other value downstream unchanged.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.survey.SurveyModel
import com.lorberia.thrive.models.survey.SurveyPosition

import kotlinx.coroutines.flow.FlowCollector

class QuitSurveyFilterCollector(
    private val downstream: FlowCollector<Result<SurveyModel>>,
    private val model: ContentFlowViewModel
) : FlowCollector<Result<SurveyModel>> {
    override suspend fun emit(value: Result<SurveyModel>) {
        // Handle each value here, apply filtering logic
        if (value is Result.Loading.FromCache) {
            return
        }
        if (value is Result.Loading.FromNetwork) {
            if (value.isCacheFetchSuccessful){

            }
            // Network loading states are dropped whatever isCacheFetchSuccessful holds.
            return
        }

        when (value) {
            is Result.Success<SurveyModel> -> {
                val result = value.data
                // Each success overwrites surveyModel: a FullSize position keeps the survey, and
                // any other position clears it to null.
                model.surveyModel =
                    if ((result.surveyPosition as? SurveyPosition.FullSize) != null)
                        result
                    else {
                        null
                    }
            }

            is Result.Failure -> {
                if (value.exception != AtomException.CacheEmpty) {
                    value.exception
                }
            }

            else -> {}
        }

        // Reached only for non-loading values, so Success and Failure both reach the downstream
        // collector.
        downstream.emit(value)
    }
}
