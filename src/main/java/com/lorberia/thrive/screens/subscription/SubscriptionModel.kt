package com.lorberia.thrive.screens.subscription

import com.android.billingclient.api.ProductDetails
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier

/**
 * A plan offered on the paywall, built by PurchaseManager from the store's product details.
 * pricingPhases holds only the paid phases (free-trial phases are filtered out), in the store's
 * order, so the last one is the recurring price.
 */
data class SubscriptionModel(
    val productId: String,
    val name: String,
    val description: String,
    val pricingPhases: List<SubscriptionPriceModel>,
    val subscriptionTier: SubscriptionTier,
    val subscriptionPeriod: SubscriptionTier.SubscriptionPeriod,
    val freeTrial: Boolean = false,
    val details: ProductDetails? = null,
) {
    val id: String
        get() = productId

    val period: SubscriptionTier.SubscriptionPeriod
        get() = subscriptionPeriod

    val hasFreeTrial: Boolean
        get() = freeTrial

    /** The recurring price: the last paid phase. */
    fun price(): SubscriptionPriceModel = pricingPhases.last()

    /** The recurring price in hundredths of the currency unit; 0 for a free product. */
    fun priceValue(): Int = (price().priceAmountMicros / 10_000).toInt()
}
