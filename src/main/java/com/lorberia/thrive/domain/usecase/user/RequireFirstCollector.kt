/*
 * Wraps a downstream collector for the journeys flow, letting through only Success or Failure
 * results; RequireFirstFlowLambda installs it.
 */
package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.journeys.JourneysModel

import kotlinx.coroutines.flow.FlowCollector

// Passes on only finished results (success or failure) and skips loading states.
class RequireFirstCollector(private val collector: FlowCollector<Result<List<JourneysModel>>>): FlowCollector<Result<List<JourneysModel>>> {
    override suspend fun emit(value: Result<List<JourneysModel>>) {
        // The when has no else branch, so a new Result subtype will not compile until it is
        // classified here.
        val collectVal = when (value) {
            is Result.Loading.FromCache -> false
            is Result.Loading.FromNetwork -> false
            is Result.Failure -> true
            is Result.Success -> true
        }

        if (collectVal) {
            collector.emit(value)
        }
    }
}
