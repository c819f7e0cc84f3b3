/*
 * Wraps a downstream collector of journey path results so that loading states are dropped while
 * failures and successes are forwarded. A success also starts journey processing in the view
 * model's scope on the default dispatcher without waiting for it, so the success is forwarded
 * right away. Failures other than an empty cache are passed to the error callback before being
 * forwarded. A second collector applies the same filtering to survey results, with no callbacks.
 */
package com.lorberia.thrive.screens.home

import androidx.lifecycle.viewModelScope
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.paths.JourneyPaths
import com.lorberia.thrive.models.survey.SurveyModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ConsumeFirstCollector(
    val collector: FlowCollector<Result<List<JourneyPaths>>>,
    val onError: (Exception?) -> Unit,
    val viewModel: HomeViewModel,
    val refresh: Boolean,
    val onSuccess: (Exception?) -> Unit,
) : FlowCollector<Result<List<JourneyPaths>>> {

    override suspend fun emit(value: Result<List<JourneyPaths>>) {

        val result = value
        when (result) {
            // Loading states are not forwarded downstream.
            is Result.Loading.FromCache -> return
            is Result.Loading.FromNetwork -> {
                result.isCacheFetchSuccessful
                return
            }
            is Result.Failure -> if (result.exception != AtomException.CacheEmpty) {
                onError(result.exception)
            }
            is Result.Success -> {
                val data = result.data

                TimeLogger.logMessage {
                    "journeysData journeys ${data.size}"
                }


                TimeLogger.logMessage { "processJourneysList" }


                // Launched rather than awaited, so emit continues and forwards the success while
                // processJourneysList may still be running.
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    processJourneysList(viewModel, onSuccess, data, refresh)
                }
            }
        }

        collector.emit(value)
    }
}

class SurveyConsumeFirstCollector(private val collector: FlowCollector<Result<SurveyModel>>) :
    FlowCollector<Result<SurveyModel>> {
    override suspend fun emit(value: Result<SurveyModel>) {
        // True marks results to forward; both loading kinds map to false and stop here.
        val prevResult = when (value) {
            is Result.Loading.FromCache ->
                false
            is Result.Loading.FromNetwork -> {
                value.isCacheFetchSuccessful
                false
            }
            is Result.Success -> {
                value.data
                true
            }
            is Result.Failure -> {
                if (value.exception != AtomException.CacheEmpty) {
                    value.exception
                }
                true
            }
        }

        // Loading states are skipped; only success or failure results are passed on
        if (!prevResult) return

        collector.emit(value)
    }
}
