/*
 * Wraps the journeys fetch in a named performance trace nested under the caller's trace. The time
 * JourneysFlowStep takes is then recorded as part of GetMeditationTaskWithState.
 */
package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.helpers.performance.PerformanceTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.MeditationTaskModel

internal class JourneysTraceStep(
    private val parameters: GetMeditationTaskWithState.Params,
    private val resultChannelFlow: ProducerScope<Result<List<MeditationTaskModel>>>
) {
    suspend operator fun invoke(scope: CoroutineScope): List<JourneysModel> {
        // The parentKey comes from the use case parameters and places this trace under the
        // caller's trace.
        return PerformanceTrace.traceAs(
            key = "getAllActiveJourneysUseCase",
            attributes = listOf("useCase" to "GetMeditationTaskWithState"),
            parentKey = parameters.parentTraceName
        ) { trace ->
            JourneysFlowStep(resultChannelFlow).invoke(trace)
        }
    }

}
