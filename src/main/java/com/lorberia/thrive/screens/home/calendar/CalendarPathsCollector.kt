/*
 * When a new selected path arrives, re-selects the calendar date at the view model's stored
 * position, then shows the path completion banner.
 */
package com.lorberia.thrive.screens.home.calendar

import com.lorberia.thrive.domain.model.paths.JourneyPaths

class CalendarPathsCollector(private val fragment: CalendarDailyViewBindingFragment) {
    suspend fun collect(paths: JourneyPaths?) {
        val calendarDatesSize = fragment.calendarDates.size
        // Re-selection needs a non-null path and a position inside calendarDates, so with 7 dates
        // only positions 0 to 6 pass; the banner is shown in either case.
        if (fragment.homeViewModel.selectedPosition in 0 until
            calendarDatesSize && paths != null
        ) { extractProcess() }
        fragment.showPathCompletionBanner()
    }

    private fun extractProcess() {
        fragment.onDateSelected(fragment.calendarDates[fragment.homeViewModel.selectedPosition], fragment.homeViewModel.selectedPosition)
    }
}
