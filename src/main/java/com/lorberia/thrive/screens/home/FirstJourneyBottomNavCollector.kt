/*
 * Hides the bottom navigation container, using GONE so it frees its space, when the emitted flag
 * is true, and shows it when false.
 */
package com.lorberia.thrive.screens.home

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class FirstJourneyBottomNavCollector(
    private val activity: HomeActivity
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.binding.bottomNavContainer.visibility = if (value) View.GONE else View.VISIBLE
    }
}
