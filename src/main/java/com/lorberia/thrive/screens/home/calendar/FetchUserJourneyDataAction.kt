/*
 * Runs after the journey data fetch: it logs completion, clears the loading flag and requests
 * tasks between the selected offset and today's offset.
 */
package com.lorberia.thrive.screens.home.calendar

import com.lorberia.thrive.common.utils.TimeLogger

internal class FetchUserJourneyDataAction(
    private val fragment: CalendarDailyViewBindingFragment,
    private val advance: Boolean
) : () -> Unit {
    override fun invoke() {
        TimeLogger.log(FetchUserJourneyDataComplete.instance)
        fragment.homeViewModel.loadingState.value = false
        // With advance set, both ends shift by one. Example: selectedOffset 3 and todayOffset 5
        // give the range 4 to 6.
        val startDay = if (advance) fragment.selectedOffset + 1L else fragment.selectedOffset.toLong()
        val endDay = if (advance) fragment.todayOffset + 1L else fragment.todayOffset.toLong()
        fragment.homeViewModel.getArticleAndMeditationTasksWithState(startDay, endDay)
    }
}
