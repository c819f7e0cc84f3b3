/*
 * Reports each page selection in the tree pager as a scroll analytics event that describes the
 * tree shown.
 */
package com.lorberia.thrive.common.ui.content.fragment

import androidx.viewpager2.widget.ViewPager2
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.content.ContentFlowActivity

class TreePageChangeListener(
    private val fragment: ContentAudioFragment
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        val f = fragment
        // A selection made while isInitialized is false is not tracked, because the flag is set
        // only afterwards. Every later selection is reported.
        if (f.isInitialized) {
            val shopItem = f.shopViewModel.queueItems[position]
            val eventProperties = HashMap<String, Any?>()
            eventProperties["treeName"] = shopItem.name
            eventProperties["treeStatus"] = if (Utils.isObjectOwned(shopItem.id)) "unlocked" else "locked"
            eventProperties["gameLevel"] = shopItem.unlockLevel
            if (f.activity != null) {
                // The day falls back to 0 when the activity is not a ContentFlowActivity or has no
                // current task.
                eventProperties["meditationJourneyDay"] = (f.activity as? ContentFlowActivity)
                    ?.currentTask?.journeySectionRank ?: 0L
            }
            AnalyticsManager.trackEventWithProperties("uA_scrollTree", eventProperties)
        }
        f.isInitialized = true
    }
}
