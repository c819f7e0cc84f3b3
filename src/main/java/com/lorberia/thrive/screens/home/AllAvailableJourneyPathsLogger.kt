/*
 * Builds a log message stating how many journey paths the given list holds.
 */
package com.lorberia.thrive.screens.home

internal class AllAvailableJourneyPathsLogger(private val journeyPaths: List<*>) : () -> String {

    override fun invoke(): String = "getAllAvailableJourneyPaths: " + journeyPaths.size + " journeys"
}
