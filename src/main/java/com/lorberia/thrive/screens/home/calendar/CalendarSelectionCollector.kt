package com.lorberia.thrive.screens.home.calendar

class CalendarSelectionCollector(private val fragment: CalendarDailyViewBindingFragment) {
    suspend fun collect(selectedFlow: Boolean) {
        if (selectedFlow) {
            // Guards the list index; a false flag or out-of-range position does nothing.
            if (fragment.homeViewModel.currentSelectedCalPosition in 0 until fragment.customCalendarDates.size) {
                fragment.onDateSelected(
                    fragment.customCalendarDates[fragment.homeViewModel.currentSelectedCalPosition],
                    fragment.homeViewModel.currentSelectedCalPosition
                )
            }
        }
    }
}
