package com.lorberia.thrive.screens.subscription

import com.lorberia.thrive.store.SharedPrefManager

object SubscriptionHelper {
    /** The stored free-trial state sent with paywall events ("notStarted" until one is recorded). */
    fun getFreeTrialStatus(): String =
        SharedPrefManager.getInstance().preferences.getString("FREE_TRIAL_STATUS", "notStarted") ?: "notStarted"
}
