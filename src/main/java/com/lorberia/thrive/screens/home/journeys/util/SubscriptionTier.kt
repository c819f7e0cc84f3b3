/*
 * Maps store product ids to an access tier and a billing period, and decides whether a tier may
 * open a journey or a pair of journey paths. Tiers are ordered by their numeric level, and access
 * compares the required level with the user's level. Any product id that is not listed gives Free
 * and NONE.
 */
package com.lorberia.thrive.screens.home.journeys.util

import com.lorberia.thrive.domain.model.paths.JourneyPaths

sealed class SubscriptionTier(
  val name: String,
  val level: Int,
) {
  object Free : SubscriptionTier("FREE", 1)

  object Plus : SubscriptionTier("PLUS", 2)

  object PlusLifetime : SubscriptionTier("PLUS", 3)

  companion object {
    fun tierFromProductId(productId: String): SubscriptionTier =
      when (productId) {
        "product_monthly_1" -> Plus
        "product_annual_1_v2" -> Plus
        "product_annual_1" -> Plus
        "product_plus_lifetime_membership" -> PlusLifetime
        else -> Free
      }

    fun canAccessSubscriptionType(
      journeySubscriptionType: String,
      userSubscriptionTier: SubscriptionTier,
    ): Boolean {
      // Only the exact string "PLUS" requires the Plus tier; any other value requires Free.
      val requiredTier =
        when (journeySubscriptionType) {
          "PLUS" -> Plus
          else -> Free
        }

      // For example, a PLUS journey (level 2) is open to PlusLifetime (level 3) but not to Free
      // (level 1).
      return requiredTier.level <= userSubscriptionTier.level
    }

    fun canAccessPaths(
      journeyPaths: JourneyPaths,
      userSubscriptionTier: SubscriptionTier,
    ): Boolean {
      val articlePathSubscription = journeyPaths.articleJourneyModel.subscriptionType
      val meditationPathSubscription = journeyPaths.meditationJourneysModel.subscriptionType
      // Access to the paths needs access to both the article journey and the meditation journey.
      return canAccessSubscriptionType(articlePathSubscription, userSubscriptionTier) &&
        canAccessSubscriptionType(
          meditationPathSubscription,
          userSubscriptionTier,
        )
    }

    /**
     * Uses the same product ids as tierFromProductId, so the tier and the period stay consistent.
     */
    fun periodFromProductId(productId: String): SubscriptionPeriod =
      when (productId) {
        "product_monthly_1" -> SubscriptionPeriod.MONTHLY
        "product_annual_1_v2" -> SubscriptionPeriod.ANNUAL
        "product_annual_1" -> SubscriptionPeriod.ANNUAL
        "product_plus_lifetime_membership" -> SubscriptionPeriod.LIFETIME
        else -> SubscriptionPeriod.NONE
      }
  }

  enum class SubscriptionPeriod {
    ANNUAL,
    MONTHLY,
    LIFETIME,
    NONE
  }
}
