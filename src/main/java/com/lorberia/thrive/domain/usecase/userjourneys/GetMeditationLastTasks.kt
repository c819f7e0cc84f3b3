package com.lorberia.thrive.domain.usecase.userjourneys

import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.JourneysSectionModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Looks up the last task of every meditation journey concurrently and waits for all of them.
suspend fun CoroutineScope.getMeditationLastTasks(
    meditationJourneys: List<JourneysModel>,
    getNextJourneyUseCase: GetNextJourneyUseCase
): List<Pair<String, JourneysSectionModel>> = meditationJourneys.map { j ->
    async {
        // Results keep the input order; an empty list gives an empty result, and one failed lookup
        // makes awaitAll throw.
        getMeditationLastTask(j, getNextJourneyUseCase)
    }
}.awaitAll()
