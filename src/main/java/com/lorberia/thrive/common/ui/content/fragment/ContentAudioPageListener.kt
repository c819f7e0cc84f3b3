/*
 * Listens to pager scrolling and points the play button at the shop queue item under the current
 * position.
 */
package com.lorberia.thrive.common.ui.content.fragment

import androidx.viewpager2.widget.ViewPager2
import com.lorberia.thrive.helpers.Utils

internal class ContentAudioPageListener(
    private val fragment: ContentAudioFragment,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val treeItems = fragment.treeItems ?: listOf()
        val shopItems = fragment.getShopViewModel().queueItems
        val gameProgress = requireNotNull(fragment.gameProgress)
        Utils.sortTrees(treeItems.toMutableList(), shopItems, gameProgress)
        // Positions past the end of the queue are ignored; with two queued items, position 2
        // returns before indexing.
        if (position >= fragment.getShopViewModel().queueItems.size) return
        fragment.updatePlayButton(fragment.getShopViewModel().queueItems[position])
    }
}
