/*
 * Shows one toast per favorite-toggle event, worded by whether the title was added or removed.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.common.ui.AtomToast
import kotlinx.coroutines.flow.FlowCollector

class FavoriteToastCollector(
    private val activity: HomeActivity
) : FlowCollector<Pair<Boolean, String>> {

    override suspend fun emit(value: Pair<Boolean, String>) {
        val (isFavorite, title) = value
        // For example, (true, "Calm") gives "Calm", a line break, then "added to your favorites".
        val message = if (isFavorite) "$title\nadded to your favorites" else "$title\nremoved from your favorites"
        AtomToast.create(activity, message, null).show()
    }
}
