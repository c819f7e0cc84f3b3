package com.lorberia.thrive.screens.subscription

/**
 * One price of a store product (a pricing phase of a subscription, or the one-time price of a
 * lifetime plan), as Play Billing reports it: the formatted text, the amount in micros and the
 * ISO 4217 currency code.
 */
data class SubscriptionPriceModel(
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
) {
    /** The amount in micros of the currency. */
    val amount: Long
        get() = priceAmountMicros
}
