/*
 * On a true selection signal, re-selects the calendar date at the view model's stored position; a
 * false value does nothing.
 */
package com.lorberia.thrive.screens.home.calendar

class CalendarSelectionCollector(private val fragment: CalendarDailyViewBindingFragment) {
    suspend fun collect(selectedFlow: Boolean) {
        if (selectedFlow) {
            // This range check keeps a position such as -1, or one equal to the list size, from
            // indexing calendarDates.
            if (fragment.homeViewModel.selectedPosition in 0 until fragment.calendarDates.size) {
                fragment.onDateSelected(
                    fragment.calendarDates[fragment.homeViewModel.selectedPosition],
                    fragment.homeViewModel.selectedPosition
                )
            }
        }
    }
}
