/*
 * Collects the view model's favorite-toggle events only while the activity is at least started,
 * skips a pair equal to the one just before it, and shows a toast for each pair that remains.
 */
package com.lorberia.thrive.screens.home

import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.distinctUntilChanged

class ObserveFavoriteToasts(
    private val model: HomeViewModel,
    private val activity: HomeActivity
) {
    suspend operator fun invoke() {
        model.favoriteToggledEvents
            .flowWithLifecycle(activity.lifecycle)
            .distinctUntilChanged { old, new -> old == new }
            .collect(FavoriteToastCollector(activity))
    }
}
