/*
 * Copies a favourite flag into the current reward task and shows the matching icon on both
 * favourite buttons.
 */
package com.lorberia.thrive.common.ui.content.fragment

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.helpers.RewardHelper

class FavoriteObserver(
    private val fragment: ContentAudioFragment
) : (Boolean?) -> Unit {

    override fun invoke(isFavorite: Boolean?) {
        // Null counts as not favourite, so the task flag is false and the empty icon is shown.
        RewardHelper.currentTask?.isTaskFavorite = isFavorite == true
        val icon = if (isFavorite == true) R.drawable.ic_favorite_filled else R.drawable.ic_favorite
        fragment.binding.favoriteButton.setImageResource(icon)
        fragment.binding.playerHeader.headerControls.headerFavoriteButton.setImageResource(icon)
    }
}
