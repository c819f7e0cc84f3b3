/*
 * Wraps a collector of journey section results and passes on only Success and Failure values, so
 * downstream code never sees Result.Loading from cache or network.
 */
package com.lorberia.thrive.domain.usecase.journey

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.journeys.JourneysSectionModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only final results (success or failure) and drops loading states.
 */
internal class RequireFirstCollector(
    private val collector: FlowCollector<Result<JourneysSectionModel>>
) : FlowCollector<Result<JourneysSectionModel>> {
    override suspend fun emit(value: Result<JourneysSectionModel>) {
        val isFinal = when (value) {
            is Result.Loading.FromCache -> false
            is Result.Loading.FromNetwork -> false
            is Result.Failure -> true
            is Result.Success -> true
        }
        // Nothing stops after the first final value; every later Success or Failure is forwarded
        // too, in arrival order.
        if (isFinal) {
            collector.emit(value)
        }
    }
}
