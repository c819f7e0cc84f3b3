/*
 * Collects the application-wide live time flow and hands each time to a fresh date watcher;
 * collectLatest cancels an unfinished check when a newer time arrives.
 */
package com.lorberia.thrive.screens.home.calendar

import com.lorberia.thrive.ThriveApplication
import kotlinx.coroutines.flow.collectLatest

class CalendarLiveTimeCollector(private val fragment: CalendarDailyViewBindingFragment) {
    suspend fun run() {
        ThriveApplication.getInstance().liveTimeFlow.collectLatest { CalendarDateWatcher(fragment).collect(it) }
    }
}
