package com.lorberia.thrive.screens.home

import com.lorberia.thrive.domain.model.paths.JourneyPaths

/**
 * Builds, on each invocation, a message naming the meditation journey's current title as
 * processed.
 */
private class ProcessJourneysPathMessage(private val paths: JourneyPaths) : () -> String {
    override fun invoke(): String {
        return "processJourneysList: " + paths.meditationJourneysModel.title + " path processed"
    }
}
