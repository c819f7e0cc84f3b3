/*
 * Fetches the available journey paths once, passing the use case flow through
 * ConsumeFirstCollector so loading states are skipped and a success starts processing with the
 * refresh flag.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.paths.JourneyPaths
import com.lorberia.thrive.domain.usecase.journey.GetAllAvailableJourneyPathsUseCase
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

suspend fun loadJourneyPaths(
    viewModel: HomeViewModel,
    onSuccess: (Exception?) -> Unit,
    refresh: Boolean,
) {
    val journeyPathsFlow = viewModel.getAllAvailableJourneyPathsUseCase
        .invokeWithFlow(GetAllAvailableJourneyPathsUseCase.Params())

    // Only the first non-loading result of the use case is taken.
    val consumeFirstFlow = flow<Result<List<JourneyPaths>>> {
        // The same callback is passed as both the error and the success handler.
        journeyPathsFlow.collect(ConsumeFirstCollector(this, onSuccess, viewModel, refresh, onSuccess))
    }

    // firstOrNull stops collecting after the first forwarded result; null means the flow completed
    // with only loading states, which raises an exception.
    val result = consumeFirstFlow.firstOrNull()
    if (result == null) {
        throw Exception(
            "Flow<Result<${List::class.java.simpleName}>>.consumeFirst() returned null for ${List::class.qualifiedName}"
        )
    }
}
