/*
 * Collects the view model's selection flow and forwards each boolean to a fresh selection
 * collector, dropping stale work through collectLatest.
 */
package com.lorberia.thrive.screens.home.calendar

import kotlinx.coroutines.flow.collectLatest

class CalendarSelectionWatcher(private val fragment: CalendarDailyViewBindingFragment) {
    suspend fun run() {
        fragment.homeViewModel.selectionFlow.collectLatest { CalendarSelectionCollector(fragment).collect(it) }
    }
}
