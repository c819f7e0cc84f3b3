package com.lorberia.thrive.common.ui.content.fragment

import androidx.viewpager2.widget.ViewPager2
import com.lorberia.thrive.helpers.Utils

internal class ContentAudioPageListener(
    private val fragment: ContentAudioFragment,
) : ViewPager2.OnPageChangeCallback() {
    /**
     * Items are sorted on every scroll callback before the lookup. gameProgress must be set or
     * this throws.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val treeItems = fragment.treeItems ?: listOf()
        val shopItems = fragment.getShopViewModel().items
        val gameProgress = requireNotNull(fragment.gameProgress)
        Utils.sortShopItems(treeItems, shopItems, gameProgress)
        // Positions past the end of the item list leave the play button unchanged.
        if (position >= fragment.getShopViewModel().items.size) return
        fragment.updatePlayButton(fragment.getShopViewModel().items[position])
    }
}
