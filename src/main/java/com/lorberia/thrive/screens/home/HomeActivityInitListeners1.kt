/*
 * Handles the home activity's billing connection: after a successful setup it queries active
 * subscriptions, then queries subscription purchase history unless a previous purchase is already
 * stored, in which case it disconnects billing.
 */
package com.lorberia.thrive.screens.home

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.lorberia.thrive.store.SharedPrefManager

class HomeActivityInitListeners1(private val activity: HomeActivity) : BillingClientStateListener {
        /**
         * A disconnect is ignored; no reconnection is attempted here.
         */
        override fun onBillingServiceDisconnected() {
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // Any non-OK response code skips both queries.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                activity.billingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS, HomeActivityListener(activity, 0))

                // Look up the purchase history unless a previous purchase is already recorded
                if (!SharedPrefManager.getBoolean(activity.sharedPrefManager.context, "has_previous_purchase", false))
                    activity.billingClient.queryPurchaseHistoryAsync(BillingClient.ProductType.SUBS, HomeActivityListener(activity, 1))
                else activity.disconnectBillingIfReady()
            }
        }
    }
