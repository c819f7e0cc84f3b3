/*
 * Mirrors the application-wide isFirstJourney flow onto the bottom navigation through one
 * collector. Both the flow and the collector are looked up lazily on the first run, and the NONE
 * lazy mode is unsynchronized, so run needs single-thread access.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import kotlinx.coroutines.flow.collectLatest

class FirstJourneyBottomNavWatcher(private val activity: HomeActivity) {
    private val shared by lazy(LazyThreadSafetyMode.NONE) {
        ThriveApplication.getInstance().appDataModel.isFirstJourney
    }
    private val collector by lazy(LazyThreadSafetyMode.NONE) {
        FirstJourneyBottomNavCollector(activity)
    }
    suspend fun run() {
        shared.collectLatest { collector.emit(it) }
    }
}
