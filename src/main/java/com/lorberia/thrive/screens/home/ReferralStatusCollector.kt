package com.lorberia.thrive.screens.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows or hides the header referral button of home for each referral status received.
 */
class ReferralStatusCollector(private val activity: HomeActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.setReferralVisible(value)
    }
}
