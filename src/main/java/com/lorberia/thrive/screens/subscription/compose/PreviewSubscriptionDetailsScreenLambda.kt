/*
 * Shows the subscription details screen with fixed sample data. The period is annual, both
 * Calendar values are set to the current moment, and the status is not cancelled, so the Cancel
 * button branch renders. All four click callbacks do nothing.
 */
package com.lorberia.thrive.screens.subscription.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.lorberia.thrive.domain.model.subscription.SubscriptionDetailsModel
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.service.PurchaseManager

import java.util.Calendar

@Composable
private fun PreviewSubscriptionDetailsScreen() {
  // The four empty lambdas are passed by position in the order back, renew, resubscribe and
  // cancel.
  SubscriptionDetailsScreen(
    SubscriptionDetailsModel(
      SubscriptionTier.SubscriptionPeriod.ANNUAL,
      Calendar.getInstance(),
      Calendar.getInstance(),
    ),
    PurchaseManager.SubscriptionCancellationStatus.NOT_CANCELLED,
    {},
    {},
    {},
    {},
    Modifier.fillMaxSize(),
  )
}
