/*
 * Renders a two-plan subscription picker: an annual card, a monthly card, a trial note, a purchase
 * button or spinner, and a price line at the bottom. The chosen plan lives in remembered state
 * keyed on the subscription list. Card clicks write that state, and the note, button label, launch
 * event and bottom text all read it. The savings percent on the annual card comes from comparing
 * the two plans' micro-amounts. Buying is left to the caller: the button only sends a launch event
 * with the chosen model through onUiEvent.
 */
package com.lorberia.thrive.screens.subscription.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.button.RoundedIconButton
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.events.ui.UiEvent
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.subscription.SubscriptionModel

import kotlin.math.abs

@Composable
fun LimitedSubscriptionOption(
    subscriptions: List<SubscriptionModel>,
    onUiEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
    showProgress: Boolean = false,
    selectedSubscriptionId: String? = null,
) {
    // Falls back to the most expensive plan when no id matches
    val selectedSubscription = remember(subscriptions) {
        // The state is rebuilt only when the subscriptions list changes, so a new
        // selectedSubscriptionId on its own keeps the current pick.
        mutableStateOf(
            subscriptions.firstOrNull { it.id == selectedSubscriptionId }
                ?: subscriptions.maxBy { it.price().priceAmountMicros }
        )
    }
    val annualSubscription = subscriptions.find { it.period == SubscriptionTier.SubscriptionPeriod.ANNUAL }
    val monthlySubscription = subscriptions.find { it.period == SubscriptionTier.SubscriptionPeriod.MONTHLY }

    // Turns the annual price into a per-month amount with floor division. For example, 59,990,000
    // micros gives 4,999,166.
    val annualMonthlyAmount = annualSubscription?.price()?.let { it.priceAmountMicros.floorDiv(12) }
    val monthlyAmount = monthlySubscription?.price()?.priceAmountMicros
    // Gives the percentage gap between the monthly price and the annual per-month price. For
    // example, a monthly price of 9,990,000 against 4,999,166 gives 4,990,834 / 9,990,000 * 100 =
    // 49.96, which truncates to 49. With no annual plan the gap is 0. With no monthly plan the
    // value is 30.
    val discount = monthlyAmount?.let {
        (abs(it - (annualMonthlyAmount ?: it)).toFloat() / it * 100).toInt()
    } ?: 30

    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {

        Spacer(modifier = Modifier.size(3.dp))

        // The annual card is shown only if an annual plan exists. Clicking it writes the shared
        // state, which recomposes every part that reads the selection.
        annualSubscription?.let { annualSub ->
            val isSelected = selectedSubscription.value.id == annualSub.id
            val onClick = { selectedSubscription.value = annualSub }

            AnnualSubscriptionCard(
                subscription = annualSub,
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                highlighted = isSelected,
                savePercent = discount
            )

            Spacer(modifier = Modifier.size(4.dp))
        }

        monthlySubscription?.let { monthlyModel ->
            val isSelected = selectedSubscription.value.id == monthlyModel.id
            val onClick = { selectedSubscription.value = monthlyModel }

            // This spacer follows the 4dp spacer after the annual card, so the two cards end up
            // 8dp apart.
            Spacer(modifier = Modifier.size(4.dp))

            MonthlySubscriptionCard(
                subscription = monthlyModel,
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                selected = isSelected
            )
        }

        Spacer(modifier = Modifier.size(3.dp))

        Spacer(modifier = Modifier.size(12.dp))
        // When the selected plan has no trial, a 12dp spacer takes the place of the trial note.
        if (selectedSubscription.value.hasFreeTrial) {
            Text(
                text = "No payment now, cancel any time.",
                style = buildTextStyle(
                    color = TextColor.SECONDARY
                )
            )
        } else {
            Spacer(modifier = Modifier.height(12.dp))
        }
        Spacer(modifier = Modifier.size(14.dp))
        // While showProgress is true the spinner takes the button's place, so no launch can be
        // tapped.
        if (showProgress) {
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = resolveThemeColor(attrId = R.attr.colorPrimary)
            )
        } else {
            val buttonText = if (selectedSubscription.value.hasFreeTrial) "Start free trial" else "Subscribe"
            // The lambda is keyed on the state holder, not its value. It reads .value at click
            // time, so the event always carries the plan selected at the moment of the tap.
            val onClick = remember(onUiEvent, selectedSubscription) {
                { onUiEvent(UiEvent.SubscriptionUiEvent.OnLaunchSubscriptionFlow(selectedSubscription.value)) }
            }
            RoundedIconButton(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                label = buttonText,
            )
        }

        Spacer(modifier = Modifier.size(12.dp))

        // The bottom text is chosen by period and trial flag. Any period other than annual or
        // monthly gives an empty string.
        val text = when (selectedSubscription.value.period) {
            SubscriptionTier.SubscriptionPeriod.ANNUAL -> {
                if (selectedSubscription.value.hasFreeTrial) {
                    // This branch formats the price of the first annual plan in the list with
                    // formatPrice, which accepts a nullable price. The other branches use
                    // formattedPrice from the selected plan.
                    stringResource(
                        id = R.string.subscription_limited_bottom_text_annual_free_trial,
                        annualSubscription?.price().formatPrice()
                    )
                } else {
                    stringResource(
                        id = R.string.subscription_limited_bottom_text_annual,
                        selectedSubscription.value.price().formattedPrice
                    )
                }
            }

            SubscriptionTier.SubscriptionPeriod.MONTHLY -> {
                if (selectedSubscription.value.hasFreeTrial) {
                    stringResource(
                        id = R.string.subscription_limited_bottom_text_monthly_free_trial,
                        selectedSubscription.value.price().formattedPrice
                    )
                } else {
                    stringResource(
                        id = R.string.subscription_limited_bottom_text_monthly,
                        selectedSubscription.value.price().formattedPrice
                    )
                }
            }
            else -> ""
        }

        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 12.dp),
            style = buildTextStyle(size = TextSize.SMALL),
            textAlign = TextAlign.Center
        )
    }
}
/**
 * Preview of the picker with an empty subscription list and no preselected id.
 */
@Preview
@Composable
fun PreviewLimitedSubscriptionOptions() {
    LimitedSubscriptionOption(
        subscriptions = emptyList(),
        onUiEvent = {},
        modifier = Modifier.fillMaxWidth(),
        showProgress = false,
        selectedSubscriptionId = null
    )
}
