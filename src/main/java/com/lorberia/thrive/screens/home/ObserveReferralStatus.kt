/*
 * Hands each referral-button value to a ReferralStatusCollector built for this activity.
 */
package com.lorberia.thrive.screens.home

import kotlinx.coroutines.flow.collectLatest

suspend fun HomeActivity.observeReferralStatus() =
    viewModel.showReferralButton.collectLatest(ReferralStatusCollector(this)::emit)
