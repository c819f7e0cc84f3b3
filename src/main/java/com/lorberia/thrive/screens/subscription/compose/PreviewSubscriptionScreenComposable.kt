package com.lorberia.thrive.screens.subscription.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * The preview uses the defaults: Plus tier, no options and no subscription. The options item
 * therefore renders nothing.
 */
@Preview
@Composable
/**
 * Preview function for [SubscriptionScreen] with default parameters.
 * */
private fun PreviewSubscriptionScreen() = SubscriptionScreen(
    onUiEvent = PreviewSubscriptionScreenLambda.instance
)
