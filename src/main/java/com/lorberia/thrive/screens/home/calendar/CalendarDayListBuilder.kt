/*
 * Produces one CustomCalendarDate per day from the fragment's calendarStartDate, stepping a day at
 * a time. Each item gets progress from getInstanceOf and a multiplier from progressByDay, all read
 * from fragment state set beforehand.
 */
package com.lorberia.thrive.screens.home.calendar

import com.lorberia.thrive.domain.model.user.multiplierOn
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.CustomCalendarDate
import org.joda.time.DateTime
import java.util.Date

internal class CalendarDayListBuilder(private val fragment: CalendarDailyViewBindingFragment) {
    fun build(): ArrayList<CustomCalendarDate> {
        // The start date is cloned so that advancing the cursor does not move the fragment's start
        // date.
        val calendarDate = fragment.calendarStartDate.clone() as Date
        val calendarDates = ArrayList<CustomCalendarDate>()
        do {
            // Each item gets its own copy, since the cursor is mutated every iteration.
            val date = calendarDate.clone() as Date
            // Offsets are relative to the view model's selected date, which must be non-null here.
            val days = fragment.homeViewModel.daysBetween(requireNotNull(fragment.homeViewModel.selectedDate.value), date)
            val item = CustomCalendarDate(
                date = date,
                progress = fragment.getInstanceOf(days),
                multiplier = fragment.progressByDay.multiplierOn(days + 1)
            )
            calendarDates.add(item)
            // Joda plusDays advances by a calendar day and keeps the local time of day.
            calendarDate.time = DateTime(calendarDate).plusDays(1).millis
        } while (Utils.daysBetweenDates(calendarDate, fragment.calendarEndDate) != -1)
        return calendarDates
    }
}
