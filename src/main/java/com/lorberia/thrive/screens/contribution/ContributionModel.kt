package com.lorberia.thrive.screens.contribution

import com.android.billingclient.api.ProductDetails

/** A one-time contribution product offered on the contribution screen. */
data class ContributionModel(
    val productId: String,
    val name: String,
    val pricingData: PriceModel,
    val details: ProductDetails,
)
