/*
 * Renders a free-trial paywall where the user picks between an annual and a monthly plan and then
 * confirms. FreeTrialSubscribeScreen holds the selected plan id as its only state. It passes
 * selection flags and click lambdas down to the two cards, hands the chosen id to onSubscribeClick
 * when the action button is tapped, and calls onCancelClick from the close button. The annual card
 * derives two prices from the raw micro-unit amounts: the monthly plan's price times twelve,
 * struck through, and the annual price divided by twelve. The cards hold no state; they only draw
 * the selection they are given and report taps.
 */
package com.lorberia.thrive.screens.subscription.intro.screens

import android.icu.text.NumberFormat
import android.icu.util.Currency
import android.os.Build
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.button.RoundedIconButton
import com.lorberia.thrive.common.ui.compose.card.RoundedCardMedium
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildHeaderStyle
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.screens.subscription.SubscriptionModel

/**
 * Card for the yearly plan with no state of its own: it draws the selection border from
 * `selected`, forwards taps to onClick, and shows a struck-through twelve-month total of the
 * monthly plan next to the annual price and its per-month equivalent. Each derived price needs
 * price() to be non-null; otherwise it falls back to an empty string.
 */
@Composable
fun AnnualSubscriptionCard(
    subscription: SubscriptionModel,
    monthlySubscription: SubscriptionModel,
    onClick: () -> Unit,
    selected: Boolean,
    modifier: Modifier = Modifier

) {
    // Selection shows as a 2dp border in the theme's colorPrimary, otherwise in the
    // border_task_locked colour. MonthlySubscriptionCard uses the same shape, colours and border,
    // so the two cards line up.
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = resolveThemeColor(com.google.android.material.R.attr.colorSurface)),
        border = BorderStroke(
            width = 2.dp,
            color = if (selected) resolveThemeColor(com.google.android.material.R.attr.colorPrimary) else colorResource(
                R.color.border_task_locked
            )
        )
    ) {
        // Content is stacked top to bottom and start-aligned: the title row, the price row, then
        // the trial note.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween pushes the plan name to the start edge and the small RoundedCardMedium
            // to the end edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "12 Months",
                    style = buildTextStyle(
                        size = TextSize.LARGE,
                        weight = TextWeight.BOLD
                    )
                )
                RoundedCardMedium(
                    colors = CardDefaults.cardColors(
                        containerColor = colorResource(R.color.bg_button)
                    ),
                    content = { null }
                )
            }
            Spacer(modifier = Modifier.size(4.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Twelve months at the monthly rate, shown struck through
                val monthlyPrice = monthlySubscription.price()?.let {
                    // Micros are millionths of the currency unit, so multiplying by twelve and
                    // then dividing by 1,000,000 gives the yearly total in whole units. For
                    // example, 4,990,000 micros gives 4.99 × 12 = 59.88. The arithmetic is done in
                    // Float, so the last cent can drift.
                    val price = it.priceAmountMicros.toFloat() * 12 / 1000_000
                    // android.icu NumberFormat and Currency exist only from API 24 (N). Older
                    // devices get the currency code followed by the unformatted float, e.g. "USD
                    // 59.88".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // getCurrencyInstance() uses the device's default locale for symbol
                        // placement and separators, while the currency itself comes from the
                        // product's ISO code. So a EUR price on a US-locale device still shows the
                        // euro symbol.
                        val formatter = NumberFormat.getCurrencyInstance()
                        formatter.currency = Currency.getInstance(it.priceCurrencyCode)
                        // Multiplying by 100, truncating with toInt and dividing back cuts the
                        // value to two decimals without rounding, so 59.889 becomes 59.88.
                        formatter.format((price * 100).toInt() / 100.0f)
                    } else {
                        "${it.priceCurrencyCode} ${
                            price
                        }"
                    }
                }.orEmpty()
                // The monthly-rate total is struck through as the reference price, and it turns
                // semi-bold only while this card is selected.
                Text(
                    text = monthlyPrice,
                    style = buildTextStyle(
                        size = TextSize.MEDIUM,
                        weight = if (selected) TextWeight.SEMI_BOLD else TextWeight.REGULAR,
                        decoration = TextDecoration.LineThrough
                    )
                )
                // Annual price spread over twelve months
                val adjustedPrice = subscription.price()?.let {
                    // Dividing micros by 12,000,000 converts to units and spreads the total over
                    // twelve months in one step. For example, 59,990,000 micros gives 4.99916…,
                    // which the truncation below turns into 4.99.
                    val price = (it.priceAmountMicros).toFloat() / 12_000_000
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val formatter = NumberFormat.getCurrencyInstance()
                        formatter.currency = Currency.getInstance(it.priceCurrencyCode)
                        formatter.format((price * 100).toInt() / 100.0f)
                    } else {
                        "${it.priceCurrencyCode} ${
                            price
                        }"
                    }
                }.orEmpty()
                // The leading space separates this text from the struck-through price in the same
                // Row. The full annual price is the subscription's formattedPrice as given; only
                // the per-month figure is computed here.
                Text(
                    text = " ${subscription.price().formattedPrice} (${adjustedPrice}/month)",
                    style = buildTextStyle(
                        size = TextSize.MEDIUM,
                        weight = if (selected) TextWeight.SEMI_BOLD else TextWeight.REGULAR
                    )
                )
            }
            Spacer(modifier = Modifier.size(4.dp))
            // The trial note is fixed text in the secondary colour and does not depend on the
            // subscription data.
            Text(
                text = "Try 7 days free",
                style = buildTextStyle(
                    size = TextSize.MEDIUM,
                    color = TextColor.SECONDARY
                )
            )
        }
    }
}

/**
 * Full-screen paywall layout from top to bottom: a close button, a centred title, the annual and
 * monthly cards, a billing note and the action button. FlowRow needs the ExperimentalLayoutApi
 * opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FreeTrialSubscribeScreen(
    modifier: Modifier = Modifier,
    title: String,
    actionText: String,
    annualSubscriptionModel: SubscriptionModel,
    monthlySubscription: SubscriptionModel,
    onSubscribeClick: (subscriptionId: String) -> Unit,
    onCancelClick: () -> Unit
) {
    // Keyed on both models, so the selection starts at the annual plan and snaps back to it
    // whenever either model changes. While the models stay equal, the choice survives
    // recomposition; it is kept with remember, not rememberSaveable, so it does not survive
    // configuration changes.
    val selectedSubscription = remember(annualSubscriptionModel, monthlySubscription) {
        mutableStateOf(
            annualSubscriptionModel.id
        )
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The close control is a white circle with a black icon. The whole Box is clickable,
            // so tapping the 4dp padding around the glyph also cancels.
            Box(
                modifier = Modifier
                    .background(
                        color = Color.White,
                        shape = CircleShape
                    )
                    .clickable(
                        onClick = onCancelClick
                    )
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_close_flow),
                    contentDescription = "",
                    modifier = Modifier
                        .size(32.dp)
                        .padding(4.dp),
                    tint = Color.Black
                )
            }
        }
        Spacer(modifier = Modifier.height(32.dp))

        // fillMaxHeight gives the inner column the remaining height, which the weighted Spacer
        // below needs in order to push the footer down.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally

        ) {

            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {

                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    style = buildHeaderStyle(
                        weight = TextWeight.BOLD
                    ),
                    textAlign = TextAlign.Center
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Each card counts as selected when its id equals the stored value. If the annual and
            // monthly ids were equal, both cards would show as selected and either tap would leave
            // the state unchanged.
            AnnualSubscriptionCard(
                annualSubscriptionModel,
                onClick = {
                    selectedSubscription.value = annualSubscriptionModel.id
                },
                modifier = Modifier.fillMaxWidth(),
                selected = selectedSubscription.value == annualSubscriptionModel.id,
                monthlySubscription = monthlySubscription
            )
            Spacer(modifier = Modifier.height(12.dp))
            MonthlySubscriptionCard(
                modifier = Modifier.fillMaxWidth(),
                subscription = monthlySubscription,
                onClick = {
                    selectedSubscription.value = monthlySubscription.id
                },
                selected = selectedSubscription.value == monthlySubscription.id
            )
            // weight(1f) takes all leftover vertical space in the inner Column, so the billing
            // note and button sit at the bottom however tall the title and cards are.
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = "Recurring billing, cancel anytime.",
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = buildTextStyle(
                    size = TextSize.SMALL,
                    color = TextColor.SECONDARY
                )
            )
            Spacer(modifier = Modifier.height(12.dp))

            RoundedIconButton(
                {
                    // The stored id is read when the button is tapped, so the callback receives
                    // the plan the user tapped last, or the annual id if no card was tapped.
                    onSubscribeClick(selectedSubscription.value)
                },
                label = actionText
            )
        }
    }
}

/**
 * Card for the monthly plan with no state of its own, using the same shape and border rules as the
 * annual card and showing the plan's formattedPrice with the trial note. Unlike the annual card,
 * its price text stays semi-bold whether or not it is selected.
 */
@Composable
fun MonthlySubscriptionCard(
    subscription: SubscriptionModel,
    onClick: () -> Unit,
    selected: Boolean,
    modifier: Modifier = Modifier
) {
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = resolveThemeColor(com.google.android.material.R.attr.colorSurface)),
        border = BorderStroke(
            width = 2.dp,
            color = if (selected) resolveThemeColor(com.google.android.material.R.attr.colorPrimary) else colorResource(
                R.color.border_task_locked
            )
        )
    ) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Monthly",
                style = buildTextStyle(
                    size = TextSize.LARGE,
                    weight = TextWeight.BOLD
                )
            )
            Spacer(modifier = Modifier.size(4.dp))
            // The price string is taken as already formatted on the subscription; no micros
            // arithmetic is done for this card.
            Text(
                text = "${subscription.price().formattedPrice} every month",
                style = buildTextStyle(
                    size = TextSize.MEDIUM,
                    weight = TextWeight.SEMI_BOLD
                )
            )
            Spacer(modifier = Modifier.size(4.dp))
            Text(
                text = "Try 7 days free",
                style = buildTextStyle(
                    size = TextSize.MEDIUM,
                    color = TextColor.SECONDARY
                )
            )
        }
    }
}
