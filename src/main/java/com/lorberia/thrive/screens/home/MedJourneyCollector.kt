/*
 * Wraps a downstream collector for journey results. Success data is posted to _journeysLiveData
 * and forwarded. Failures are only forwarded, and loading states are dropped.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.journeys.JourneysModel

import kotlinx.coroutines.flow.FlowCollector

private class MedJourneyCollector(
    private val viewModel: HomeViewModel,
    private val collector: FlowCollector<Result<JourneysModel>?>
) : FlowCollector<Result<JourneysModel>> {
    override suspend fun emit(value: Result<JourneysModel>) {
        when (value) {
            is Result.Loading.FromCache -> {
            }

            is Result.Loading.FromNetwork -> {
                if (value.isCacheFetchSuccessful) {
                } else {
                }
            }

            is Result.Failure -> {
                when (value.exception) {
                    AtomException.CacheEmpty -> {
                    }

                    else -> {}
                }
                // The failure is forwarded whatever its exception, including CacheEmpty.
                collector.emit(value)
            }

            is Result.Success -> {
                val journey = value.data
                // The value is posted to the live data before it is forwarded downstream.
                viewModel._journeysLiveData.postValue(journey)
                collector.emit(value)
            }
        }

    }
}
