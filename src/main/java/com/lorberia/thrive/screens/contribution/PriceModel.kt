package com.lorberia.thrive.screens.contribution

/** The one-time price of a contribution product as Play Billing reports it. */
data class PriceModel(
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
)
