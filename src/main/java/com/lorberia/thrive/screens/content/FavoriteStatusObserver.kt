/*
 * Reacts to a favorite flag by copying it onto the current reward task, unless the screen was
 * started from a widget, and by swapping the favorite button icon.
 */
package com.lorberia.thrive.screens.content

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.helpers.RewardHelper

class FavoriteStatusObserver(
    private val activity: ContentFlowActivity,
) : Function1<Boolean, Unit> {
    override fun invoke(favorite: Boolean) {
        if (!activity.isWidgetStart()) {
            RewardHelper.getCurrentTask().isTaskFavorite = favorite
        }
        activity.favoriteButton.setImageResource(if (favorite) R.drawable.ic_favorite_filled else R.drawable.ic_favorite)

    }
}
