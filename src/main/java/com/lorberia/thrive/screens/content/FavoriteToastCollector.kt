/*
 * Collects favorite toggle results and shows a toast with the current reward task's title and an
 * added or removed message, chosen by the pair's first value.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.common.ui.AtomToast
import com.lorberia.thrive.helpers.RewardHelper
import kotlinx.coroutines.flow.FlowCollector

class FavoriteToastCollector(
    private val activity: ContentFlowActivity,
) : FlowCollector<Pair<Boolean, String?>> {
    /**
     * The pair's second string is not read here.
     */
    override suspend fun emit(value: Pair<Boolean, String?>) {
        activity.run {
            val result = value.first
            val msg = if (result) {
                RewardHelper.getCurrentTask().title + "\nadded to your favorites"
            } else {
                RewardHelper.getCurrentTask().title + "\nremoved from your favorites"
            }
            AtomToast.create(activity, msg, null).show()
        }
    }
}
