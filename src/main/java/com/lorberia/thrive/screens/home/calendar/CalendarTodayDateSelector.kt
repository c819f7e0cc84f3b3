/*
 * Finds the first adapter item that falls on the same day as the given date and selects it in the
 * fragment along with its index.
 */
package com.lorberia.thrive.screens.home.calendar

import java.util.Calendar
import java.util.Date

class CalendarTodayDateSelector(private val fragment: CalendarDailyViewBindingFragment, private val date: Date) {
    fun select() {
        // Matches entries by day of year only
        val today = fragment.horizontalCalendarViewAdapter!!.items.firstOrNull {
            // Calendar.getInstance uses the default time zone, so the day of year is computed in
            // the device's local time.
            val first = Calendar.getInstance()
            first.timeInMillis = date.time
            val second = Calendar.getInstance()
            second.timeInMillis = it.date.time
            first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
        }
        // When no item matches, today is null and indexOf returns -1, but nothing is selected
        // because of the null check below.
        val index = fragment.horizontalCalendarViewAdapter!!.items.indexOf(today)
        today?.let { fragment.onDateSelected(it, index) }
    }
}
