/*
 * Supplies a fixed TimeLogger message for section-rank completion.
 */
package com.lorberia.thrive.screens.home.calendar

internal class FetchUserJourneyDataComplete : () -> String {
    override fun invoke(): String = "updateSectionRanks onComplete"

    companion object {
        /**
         * The class holds no state, so one shared instance serves every log call.
         */
        val instance = FetchUserJourneyDataComplete()
    }
}
