/*
 * Passes each day-wise stats map to one lazily built handler. collectLatest cancels a run that is
 * still suspended when a newer map arrives.
 */
package com.lorberia.thrive.screens.home

import kotlinx.coroutines.flow.collectLatest

class DayWiseStatsWatcher(private val activity: HomeActivity) {
    private val collector by lazy(LazyThreadSafetyMode.NONE) {
        DayWiseStatsHandler(activity)
    }
    suspend fun run() {
        activity.viewModel.observeDayWiseStats.collectLatest { map ->
            collector.run(map)
        }
    }
}
