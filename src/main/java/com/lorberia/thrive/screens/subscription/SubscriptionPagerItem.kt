package com.lorberia.thrive.screens.subscription

import androidx.annotation.DrawableRes
import com.atom.habit.meditation.mood.R

/** One page of the paywall's image pager: a picture and the line under it. */
data class SubscriptionPagerItem(
    @DrawableRes val imageRes: Int,
    val description: String,
) {
    object Default {
        val DARK_MODE = SubscriptionPagerItem(R.drawable.paywall_dark_mode, "Meditate comfortably at night with dark mode")
        val CONTRAST_MODE = SubscriptionPagerItem(R.drawable.paywall_contrast_mode, "Read and listen with high contrast mode")
        val POWER_COLLECTION = SubscriptionPagerItem(R.drawable.paywall_power_collection, "Unlock every meditation and article in the power collection")
        val PLUS_12_MONTHS = SubscriptionPagerItem(R.drawable.paywall_plus_12_months, "Get Plus for life with a single payment")

        /** The pages shown when the launch point picks none of its own. */
        val plus = listOf(POWER_COLLECTION, DARK_MODE, CONTRAST_MODE)

        val items = plus
    }
}
