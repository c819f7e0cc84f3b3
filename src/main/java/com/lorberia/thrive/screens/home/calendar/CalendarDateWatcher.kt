/*
 * Reacts to each clock time it is given by selecting today's calendar entry on the main thread, as
 * long as the adapter exists and the last selection is not already today.
 */
package com.lorberia.thrive.screens.home.calendar

import com.lorberia.thrive.helpers.Utils
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CalendarDateWatcher(private val fragment: CalendarDailyViewBindingFragment) {
    suspend fun collect(date: Date) {
        if (fragment.horizontalAdapter == null) return
        // Skips when the last selected date is already today, when the time is not today or falls
        // outside the today window, or when the view model's date selection flag is set.
        if (fragment.lastSelectedDate?.let { Utils.isToday(it) } == true || !Utils.isToday(date) || !Utils.isWithinTodayWindow(date) || fragment.homeViewModel.dateSelectionFlag.value) return
        withContext(Dispatchers.Main) { CalendarTodayDateSelector(fragment, date).select() }
    }
}
