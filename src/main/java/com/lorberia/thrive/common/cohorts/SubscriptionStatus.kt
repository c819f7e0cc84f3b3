package com.lorberia.thrive.common.cohorts

/**
 * The status a subscription changed to, as a SubscriptionStatusChange cohort condition names it
 * (stored by name).
 */
enum class SubscriptionStatus {
    SUBSCRIBED,
    CANCELLED,
    EXPIRED
}
