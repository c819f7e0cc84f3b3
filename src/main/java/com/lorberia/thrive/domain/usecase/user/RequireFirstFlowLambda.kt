/*
 * Collects a journeys flow through a RequireFirstCollector, so the given collector receives only
 * finished results.
 */
package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.journeys.JourneysModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RequireFirstFlowLambda(private val consume: Flow<Result<List<JourneysModel>>>) {
    suspend fun collectInto(flowCollector: FlowCollector<Result<List<JourneysModel>>>) {
        // Suspends until the source completes or a downstream firstOrNull cancels collection.
        consume.collect(RequireFirstCollector(flowCollector))
    }
}
