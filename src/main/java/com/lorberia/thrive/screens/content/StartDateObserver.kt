/*
 * Each new start date is published to RewardHelper and then used to request that day's meditation
 * task from the view model.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.helpers.RewardHelper
import java.util.Date

class StartDateObserver(
    private val activity: ContentFlowActivity,
) : Function1<Date, Unit> {
    override fun invoke(date: Date) {
        activity.run {
            RewardHelper.startDate = date
            viewModel.getTodayMeditationTask(date)
        }
    }
}
