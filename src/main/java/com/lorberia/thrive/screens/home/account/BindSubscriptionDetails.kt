/*
 * Shows the subscription detail row only when the user's subscription period is not NONE and the
 * view model reports subscriptions enabled; otherwise the row leaves the layout.
 */
package com.lorberia.thrive.screens.home.account

import android.view.View
import com.lorberia.thrive.domain.model.subscription.SubscriptionDetailsModel
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier

internal fun FragmentAccountHome.bindSubscriptionDetails(details: SubscriptionDetailsModel) {
    val hasSub = details.subscriptionPeriod != SubscriptionTier.SubscriptionPeriod.NONE
    if (hasSub && viewModel.isSubscriptionEnabled.value) {
        binding.llSubscriptionDetail.visibility = View.VISIBLE
    } else {
        binding.llSubscriptionDetail.visibility = View.GONE
    }
}
