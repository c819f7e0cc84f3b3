/*
 * Shows or hides the referral button for each value of showReferralButton.
 */
package com.lorberia.thrive.screens.home

import kotlinx.coroutines.flow.collectLatest

suspend fun HomeActivity.observeReferralVisibility() =
    viewModel.showReferralButton.collectLatest {
        setReferralVisible(it)
    }
