/*
 * Draws one subscription option as a rounded, clickable card whose row shows a fixed "Monthly"
 * label and the subscription's formatted price with a "/ month" suffix. The caller owns the
 * selection: it passes selected and handles onClick, and the card shows that flag only through its
 * border color and text weight.
 */
package com.lorberia.thrive.screens.subscription.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.subscription.SubscriptionModel
import com.lorberia.thrive.screens.subscription.SubscriptionPriceModel

/**
 * The card keeps no state, so a tap only calls onClick, and the card looks selected once the
 * caller recomposes it with selected = true. The modifier goes to the outer Card, and FlowRow is
 * why the opt-in is needed.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MonthlySubscriptionCard(
    subscription: SubscriptionModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
) {
    // Both border states use the same 2 dp width and only the color changes, so toggling selected
    // never resizes the card.
    Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = resolveThemeColor(
            R.attr.colorSurface)),
        border = BorderStroke(
            2.dp,
            if (selected) {
                resolveThemeColor(R.attr.colorPrimary)
            } else {
                colorResource(R.color.border_task_locked)
            }
        ),
        onClick = onClick,
        modifier = modifier,
    ) {
        // SpaceBetween pins the label to the start and the price to the end; when both don't fit
        // on one line, FlowRow wraps the price onto a second line instead of clipping it.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = "Monthly",
                style = buildTextStyle(
                    weight = if (selected) TextWeight.BOLD else TextWeight.SEMI_BOLD,
                    size = TextSize.LARGE
                )
            )

            // Only price().formattedPrice is read from the model, and "/ month" is constant text,
            // so no other field, subscriptionPeriod included, changes what is shown.
            Text(
                text = "${subscription.price().formattedPrice} / month",
                style = buildTextStyle(
                    weight = if (selected) TextWeight.BOLD else TextWeight.SEMI_BOLD,
                    size = TextSize.LARGE
                )
            )
        }
    }
}

/**
 * Because the card reads only price(), the placeholder names and the annual period here don't
 * affect the rendered layout.
 */
@Composable
@Preview
fun PreviewMonthlySubscriptionCard() {
    MonthlySubscriptionCard(
        subscription = SubscriptionModel(
            productId = "",
            name = "",
            description = "",
            pricingPhases = listOf(
                SubscriptionPriceModel(
                    formattedPrice = "",
                    priceAmountMicros = 120000,
                    priceCurrencyCode = "INR"
                ),
                SubscriptionPriceModel(
                    formattedPrice = "",
                    priceAmountMicros = 120000,
                    priceCurrencyCode = "INR"
                )
            ),
            subscriptionTier = SubscriptionTier.Plus,
            subscriptionPeriod = SubscriptionTier.SubscriptionPeriod.ANNUAL
        ),
        onClick = { }
    )
}
