/*
 * Collects the selected path flow and passes each value to a fresh paths collector, cancelling the
 * previous one when a newer path arrives.
 */
package com.lorberia.thrive.screens.home.calendar

import kotlinx.coroutines.flow.collectLatest

class CalendarPathsWatcher(private val fragment: CalendarDailyViewBindingFragment) {
    suspend fun run() {
        fragment.homeViewModel.selectedPath.collectLatest { CalendarPathsCollector(fragment).collect(it) }
    }
}
