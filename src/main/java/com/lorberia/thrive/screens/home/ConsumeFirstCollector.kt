package com.lorberia.thrive.screens.home

import androidx.lifecycle.viewModelScope
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.paths.JourneyPaths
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


                // Processing runs on Dispatchers.Default in viewModelScope without being awaited,
                // so the value is forwarded below before processJourneysList finishes.
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    processJourneysList(viewModel, onSuccess, data, refresh)
                }
            }
        }

        // Failures and successes both go downstream; with firstOrNull() there, the first one ends
        // collection.
        collector.emit(value)
    }
}
