/*
 * Takes each journey update, refreshes the habit coach tab, sets flags and layout once the active
 * section rank passes 1, and stores that rank as an int.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.store.SharedPrefManager

class JourneyProgressListener(
    private val activity: HomeActivity,
) : (UserJourneyModel) -> Unit {

    override fun invoke(userJourneyModel: UserJourneyModel) {
        // A null rank counts as 0, so it skips the branch below and saves 0.
        val activeJourneySectionRank = userJourneyModel.activeJourneySectionRank ?: 0L
        activity.updateHabitCoachTab()
        if (activeJourneySectionRank > 1L) {
            // This is read before the write below, so the tabs and reward count refresh only on
            // the call that first sets the flag.
            val firstTaskWasDone = SharedPrefManager.getInstance().isFirstTaskDone()
            SharedPrefManager.getInstance().setM1(true)
            SharedPrefManager.getInstance().setFirstTaskDone(true)
            activity.updateTopMargin()
            // Turning the flag on here shows what it gates (tabs, the header's coins), as Home's
            // state does when it turns it on.
            if (!firstTaskWasDone) {
                activity.refreshHomeTabs(true)
                activity.updateRewardCount()
            }
        }
        val manager = SharedPrefManager.getInstance()
        SharedPrefManager.saveInt(
            "active_meditation_day",
            activeJourneySectionRank.toInt(),
            manager.context
        )
    }
}
