/*
 * Serializes calendar refreshes: it waits for the previous fragment.loadJob, then launches a new
 * CalendarDayCompletionUpdate in the given scope and stores it as loadJob.
 */
package com.lorberia.thrive.screens.home.calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Date

internal class CalendarLoadJob(
    private val fragment: CalendarDailyViewBindingFragment,
    private val date: Date,
    private val differenceByDay: Map<Int, Map<String, Float>>
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        fragment.loadJob?.join()
        // run returns right after launching, not when the update finishes.
        fragment.loadJob = coroutineScope.launch {
            CalendarDayCompletionUpdate(fragment, date, differenceByDay).run()
        }
    }
}
