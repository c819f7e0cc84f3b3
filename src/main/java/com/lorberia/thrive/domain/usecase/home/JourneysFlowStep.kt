/*
 * Fetches the app's journey list once for the meditation-task use case. The shared allJourneys
 * flow is prefixed with a cache-loading result. Any loading state is sent to the caller's result
 * channel, and the first result left after that is unwrapped into its data.
 */
package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.helpers.performance.PerformanceTrace
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transform

internal class JourneysFlowStep(private val resultChannelFlow: ProducerScope<Result<List<MeditationTaskModel>>>)  {
    suspend operator fun invoke(trace: PerformanceTrace): List<JourneysModel> {
        // firstOrNull stops collecting once the first non-loading value arrives, so later updates
        // are ignored. If the flow completes without such a value, the exception is thrown
        // instead.
        val result = ThriveApplication.getInstance().appDataModel.allJourneys
            .onStart { emit(Result.loadingFromCache()) }
            .consumeFirstFlow(resultChannelFlow)
            .firstOrNull()
            ?: throw Exception(
                "Flow<Result<${List::class.java.simpleName}>>.consumeFirst() returned null for ${List::class.qualifiedName}"
            )
        return result.requireData()
    }
}

private fun Flow<Result<List<JourneysModel>>>.consumeFirstFlow(
    channel: ProducerScope<Result<List<MeditationTaskModel>>>,
): Flow<Result<List<JourneysModel>>> {
    return transform { collectFirstJourneys(it, channel) }
}

// Loading states go to the outer result channel; everything else is passed downstream.
private suspend fun FlowCollector<Result<List<JourneysModel>>>.collectFirstJourneys(
    value: Result<List<JourneysModel>>,
    channel: ProducerScope<Result<List<MeditationTaskModel>>>,
) {
    // The start value goes through this same check as any other value. A loading value suspends
    // the upstream flow until the outer channel accepts it.
    if (value is Result.Loading) {
        channel.send(Result.loadingFromCache())
    } else {
        emit(value)
    }
}
