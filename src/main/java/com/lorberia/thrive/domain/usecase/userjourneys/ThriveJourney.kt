package com.lorberia.thrive.domain.usecase.userjourneys

import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.JourneysSectionModel

/**
 * One pick of GetNextJourneyUseCase: the journey, the time of day it is meant for ("PM"…) and the
 * last sections of the candidate journeys, each paired with its journey's id.
 */
data class ThriveJourney(
    val journey: JourneysModel?,
    val timeOfDay: String,
    val lastTasks: MutableList<Pair<String, JourneysSectionModel>>?
)
