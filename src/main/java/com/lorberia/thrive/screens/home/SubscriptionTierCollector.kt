/*
 * Reloads all available journey paths on every subscription tier emission. The emitted tier value
 * itself is not used.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionTierCollector(
    private val activity: HomeActivity
) : FlowCollector<SubscriptionTier> {
    override suspend fun emit(value: SubscriptionTier) {
        activity.viewModel.getAllAvailableJourneyPaths()
    }
}
