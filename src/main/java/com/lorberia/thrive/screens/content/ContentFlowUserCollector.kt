package com.lorberia.thrive.screens.content

import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.helpers.RewardHelper
import com.lorberia.thrive.helpers.Utils
import java.util.Date
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] for processing [UserModel] data within the [ContentFlowActivity].
 *
 * Adjusts the user's start date for their timezone offset and determines how many
 * days have passed since then.
 *
 * It sets the following on the hosting activity:
 * - `startDate`: The user's adjusted start date, also handed to [RewardHelper].
 * - `secondArticleDoneOffset`: The number of days elapsed since the adjusted start date.
 *
 * @param activity The [ContentFlowActivity] instance that this collector will update.
 */
internal class ContentFlowUserCollector(
    private val activity: ContentFlowActivity,
) : FlowCollector<UserModel?> {
    override suspend fun emit(value: UserModel?) {
        // A null user leaves startDate and the day offset unchanged.
        value?.run {
            val date = Utils.adjustDateForTimezoneOffset(this.utcOffset, this.startDate)
            activity.startDate = date
            // The Long from daysElapsed is narrowed to Int, counted up to the current moment.
            activity.secondArticleDoneOffset = Utils.daysElapsed(date, Date()).toInt()
            // RewardHelper gets the same adjusted date as the activity.
            RewardHelper.startDate = activity.startDate!!
        }
    }
}
