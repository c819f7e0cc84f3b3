/*
 * Shows or hides the HC card: hidden until any article is done, then shown once game progress
 * holds an HC reward quantity.
 */
package com.lorberia.thrive.screens.content

import android.view.View
import com.lorberia.thrive.models.game.RewardType
import com.lorberia.thrive.store.SharedPrefManager

class HcTotalObserver(
    private val activity: ContentFlowActivity,
) : Function1<Pair<Long?, Map<String, Long>?>, Unit> {
    override fun invoke(result: Pair<Long?, Map<String, Long>?>) {
        val totalHc = result.first
        val hcMap = result.second
        if (SharedPrefManager.getInstance().isAnyArticleDone()) {
            activity.gameProgress?.rewardQty?.get(RewardType.HC.toString())?.let {
                activity.hcCard?.setVisibility(View.VISIBLE)
                // The text is the map's sum plus the total plus initialHcTotal, e.g. values 2 and
                // 3, total 10 and initial 5 show 20; if either value is null, initialHcTotal is
                // reset to 0 and the text is left as it was.
                if (totalHc != null && hcMap != null) {
                    activity.totalHcText?.setText((hcMap.values.sum() + totalHc + activity.initialHcTotal).toString())
                } else activity.initialHcTotal = 0L
            }
        } else {
            activity.hcCard?.setVisibility(View.GONE)
        }
    }
}
