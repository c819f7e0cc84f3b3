/*
 * Invoked as a no-argument callback, it logs, clears the isSectionRankUpdating flag, then reloads
 * article and meditation tasks with their state.
 */
package com.lorberia.thrive.screens.home.calendar

import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.screens.home.HomeViewModel

internal class UpdateSectionRanksCallback(
    private val fragment: CalendarDailyViewBindingFragment
) : Function0<Unit> {

    override fun invoke() {
        TimeLogger.log(UpdateSectionRanksComplete)
        fragment.homeViewModel.isSectionRankUpdating.value = false
            // The range passed runs from selectedOffset to todayOffset + 1, so a todayOffset of 10
            // gives 11.
            fragment.homeViewModel.getArticleAndMeditationTasksWithState(
                fragment.selectedOffset.toLong(),
                fragment.todayOffset + 1L)
    }

}
