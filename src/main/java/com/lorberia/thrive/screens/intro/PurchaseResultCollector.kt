/*
 * Handles each billing result from the purchase channel on behalf of FeatureIntroViewModel, and
 * decides whether the intro ends or a toast is shown.
 */
package com.lorberia.thrive.screens.intro

import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.lorberia.thrive.events.ui.UiEvent
import com.lorberia.thrive.service.PurchaseManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class PurchaseResultCollector(
    private val viewModel: FeatureIntroViewModel
) : FlowCollector<PurchaseManager.PurchaseResultData> {

    override suspend fun emit(value: PurchaseManager.PurchaseResultData) {
        val response = value.billingResult.responseCode
        val purchases = value.purchases

        if (response == BillingResponseCode.OK && purchases != null) {

            // Each purchase is handled in its own coroutine in the view model's scope, so a slow
            // acknowledgement does not hold up the others or the next result.
            purchases.forEach { purchase ->
                viewModel.viewModelScope.launch {
                    viewModel.handlePurchase(purchase)
                }
            }

        } else if (response == BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An already-owned item counts as a finished subscription without any acknowledgement
            // and ends the intro the same way.
            if (purchases != null && purchases[0] != null) {
                viewModel.sendEvent(UiEvent.SubscriptionUiEvent.OnSubscriptionComplete)
                viewModel.sendEvent(UiEvent.FeatureIntroEvent.IntroComplete)
            }

        } else if (response == BillingResponseCode.USER_CANCELED) {
            // A user cancel shows the same default toast as every other response code.
            viewModel.sendEvent(UiEvent.ShowToast())
        } else {
            viewModel.sendEvent(UiEvent.ShowToast())
        }
    }
}
