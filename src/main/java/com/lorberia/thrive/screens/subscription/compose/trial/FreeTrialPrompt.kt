/*
 * Builds the free-trial screen inside a vertically scrollable surface: an optional close button, a
 * title, the trial steps, a price notice for the annual plan, a start button, a link to all plans
 * and a footer. The screen keeps no state of its own. Every user action goes up to the caller as a
 * UiEvent through onUiEvent, and the caller sets isLoading to swap the start button for a spinner.
 * Whether the close button appears is read from remote config during composition.
 */
package com.lorberia.thrive.screens.subscription.compose.trial

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.button.RoundedIconButton
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildHeaderStyle
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.events.ui.UiEvent
import com.lorberia.thrive.remoteConfig
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.subscription.SubscriptionModel
import com.lorberia.thrive.screens.subscription.SubscriptionPriceModel
import com.lorberia.thrive.screens.subscription.compose.formatPrice

/**
 * The icon comes from the ic_close_flow vector with a fixed black_1000 tint, so its color doesn't
 * follow the surrounding content color.
 */
val closeIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = ImageVector.vectorResource(R.drawable.ic_close_flow),
        contentDescription = "",
        tint = colorResource(R.color.black_1000),
    )
}

/**
 * The RowScope receiver means this label can only be invoked inside a Row-like scope, such as a
 * Button's content slot.
 */
val viewAllPlansLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "View all plans",
        style = buildTextStyle(
            weight = TextWeight.BOLD,
            color = TextColor.SECONDARY
        )
    )
}

/**
 * Three Text pieces sit side by side in the caller's row, and the trailing spaces in "Your " and
 * "Free " are what separate the words. The explicit color on the middle piece overrides the header
 * style's color to highlight "Free ".
 */
val trialHeadlineLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "Your ",
        style = buildHeaderStyle(
            size = TextSize.LARGE,
            weight = TextWeight.EXTRA_BOLD
        ),
    )

    Text(
        text = "Free ",
        style = buildHeaderStyle(
            size = TextSize.LARGE,
            weight = TextWeight.EXTRA_BOLD
        ),
        color = colorResource(R.color.bg_button)
    )

    Text(
        text = "7-day Trial",
        style = buildHeaderStyle(
            size = TextSize.LARGE,
            weight = TextWeight.EXTRA_BOLD
        )
    )
}

/**
 * The controls here send OnFreeTrialScreenCancelled, OnLaunchSubscriptionFlow or OnShowAllPlans to
 * onUiEvent. annualSubscriptionModel feeds both the price notice and the purchase event.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FreeTrialPrompt(
    annualSubscriptionModel: SubscriptionModel,
    onUiEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false
) {
    // The flag is read again on every recomposition rather than remembered. When it is false, both
    // the close button and its 12 dp spacer are left out, so the screen starts with the title.
    val showCrossButton = LocalContext.current.remoteConfig.getBoolean("should_show_free_trial_cross")

    // The scroll modifier is added after the caller's modifier, so the whole prompt scrolls when
    // its content is taller than the space it is given.
    Surface(
        modifier = modifier.verticalScroll(rememberScrollState()),
        color = resolveThemeColor(android.R.attr.colorBackground)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            if (showCrossButton){
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The 48 dp size keeps a full-size touch target. A tap only reports the
                    // cancellation, and closing the screen is left to the caller.
                    IconButton(
                        modifier = Modifier.size(48.dp),
                        onClick = { onUiEvent(UiEvent.SubscriptionUiEvent.OnFreeTrialScreenCancelled) }
                    ) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))
            }

            FlowRow(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                Text(text = "Start your free trial")
            }

            Spacer(modifier = Modifier.size(18.dp))

            Column(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                FreeTrialSteps(modifier = Modifier.fillMaxWidth())
            }
            Spacer(modifier = Modifier.weight(1f))
            // End alignment moves only children narrower than the column, such as the notice text,
            // the spinner and the View all plans button. The start button fills the width.
            Column(
                horizontalAlignment = Alignment.End,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp
                    )
            ) {

                // Both format arguments come from price(): first the formatPrice() result, then
                // the currency code. They are put into free_trial_limited_bottom_text in that
                // order.
                Text(
                    text = stringResource(
                        R.string.free_trial_limited_bottom_text,
                        annualSubscriptionModel.price().formatPrice(),
                        annualSubscriptionModel.price().priceCurrencyCode
                    ),
                    modifier = Modifier.padding(horizontal = 12.dp),
                    textAlign = TextAlign.Center,
                    style = buildTextStyle(size = TextSize.SMALL)
                )
                Spacer(modifier = Modifier.size(18.dp))

                // While loading, the spinner takes the start button's place, so
                // OnLaunchSubscriptionFlow can't be sent again until the caller clears isLoading.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(32.dp),
                        color = resolveThemeColor(R.attr.colorPrimary)
                    )
                } else {
                    // The copy sets fontSize to 20 sp, which replaces the size from TextSize.LARGE
                    // but keeps the SEMI_BOLD weight.
                    RoundedIconButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        label = "Start free trial",
                        textStyle = buildTextStyle(
                            size = TextSize.LARGE,
                            weight = TextWeight.SEMI_BOLD
                        ).copy(fontSize = 20.sp),
                        onClick = {
                            onUiEvent(UiEvent.SubscriptionUiEvent.OnLaunchSubscriptionFlow(annualSubscriptionModel))
                        }
                    )
                }

                // This button is shown whether or not isLoading is set. Opening the full plan list
                // is left to whoever handles OnShowAllPlans.
                Button(onClick = { onUiEvent(UiEvent.SubscriptionUiEvent.OnShowAllPlans) }) {
                    Text(text = "View all plans")
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            FreeTrialFooter()

            Spacer(modifier = Modifier.size(12.dp))
        }
    }
}

/**
 * Both pricing phases use 10_000 * 12, which evaluates to 120000, the same amount as the monthly
 * card preview.
 */
@Preview
@Composable
private fun PreviewFreeTrialPrompt() {
    FreeTrialPrompt(
        onUiEvent = {},
        annualSubscriptionModel = SubscriptionModel(
            productId = "",
            name = "",
            description = "",
            pricingPhases = listOf(
                SubscriptionPriceModel(formattedPrice = "", priceAmountMicros = 10_000 * 12, priceCurrencyCode = "INR"),
                SubscriptionPriceModel(formattedPrice = "", priceAmountMicros = 10_000 * 12, priceCurrencyCode = "INR")
            ),
            subscriptionTier = SubscriptionTier.Plus,
            subscriptionPeriod = SubscriptionTier.SubscriptionPeriod.ANNUAL
        )
    )
}
