/*
 * A callback for updateSectionRanks that clears the loading flag and requests article and
 * meditation tasks for the offsets from startValue to endValue, widened to Long.
 */
package com.lorberia.thrive.screens.home.calendar

internal class CalendarRankUpdateAction(
    private val fragment: CalendarDailyViewBindingFragment,
    private val startValue: Int,
    private val endValue: Int
) : () -> Unit {
    override fun invoke() {
        fragment.homeViewModel.loadingState.value = false
        fragment.homeViewModel.getArticleAndMeditationTasksWithState(startValue.toLong(), endValue.toLong())
    }
}
