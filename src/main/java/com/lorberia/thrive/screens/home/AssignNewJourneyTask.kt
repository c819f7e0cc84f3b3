/*
 * Gets the first settled value of the application's next journey path. On success it switches the
 * view model to that journey, refreshes home data, publishes the journey and marks the
 * pathAllocation trace as succeeded. A failure at either step is posted to errorLiveData and fails
 * that trace.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.domain.model.paths.JourneyPaths
import com.lorberia.thrive.helpers.performance.PerformanceTracer

internal suspend fun HomeViewModel.runAssignNewJourney() {
    when (
        val result = ThriveApplication.getInstance()
            .appDataModel
            .nextPath
            .firstSuccessOrFailure()
    ) {
        is Result.Failure -> {
            errorLiveData.postValue(result.exception)
            PerformanceTracer.getInstance().getTrace("pathAllocation")?.fail(result.exception)
        }

        is Result.Loading.FromNetwork -> Result.loadingFromNetwork<Unit>(result.isCacheFetchSuccessful)

        is Result.Loading.FromCache -> Result.loadingFromCache<Unit>()

        is Result.Success -> {
            // A null payload returns here, leaving LiveData and the trace untouched.
            val data = result.data as JourneyPaths? ?: return
            when (val switchResult = switchToJourney(data)) {
                is Result.Success -> {
                    refreshHomeData()
                    // This uses value rather than postValue, so it must run on the main thread.
                    journeyLiveData.value = data
                    PerformanceTracer.getInstance().getTrace("pathAllocation")?.succeed()
                }
                is Result.Failure -> {
                    errorLiveData.postValue(switchResult.exception)
                    PerformanceTracer.getInstance().getTrace("pathAllocation")?.fail(switchResult.exception)
                }
                is Result.Loading.FromNetwork -> Result.loadingFromNetwork<Unit>(switchResult.isCacheFetchSuccessful)
                is Result.Loading.FromCache -> Result.loadingFromCache<Unit>()
                // A null switch result ends the task without any update.
                null -> Unit
            }
        }
    }
}
