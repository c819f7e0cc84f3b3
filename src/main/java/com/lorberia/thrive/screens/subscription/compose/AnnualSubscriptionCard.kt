/*
 * Draws a clickable, bordered card for an annual subscription plan, with a header row holding a
 * label and a "SAVE n%" badge, followed by the price text. The card keeps no state of its own: the
 * caller supplies the model, the highlight flag, the badge percentage and the click callback.
 * Whether the plan has a free trial decides both the header label and the layout of the price
 * text. Each price line pairs the stored formattedPrice of subscription.price() with a per-month
 * figure that the formatPrice extension computes from the price in micros. A preview renders the
 * card with sample rupee pricing.
 */
package com.lorberia.thrive.screens.subscription.compose

import android.icu.text.NumberFormat
import android.icu.util.Currency
import android.os.Build
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.card.RoundedCardMedium
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.subscription.SubscriptionModel
import com.lorberia.thrive.screens.subscription.SubscriptionPriceModel

/**
 * A composable function that displays an annual subscription card with customizable appearance.
 *
 * @param subscription The [SubscriptionModel] containing information about the subscription.
 * @param onClick A callback function to be invoked when the card is clicked.
 * @param modifier An optional [Modifier] for the card, allowing customization of its appearance.
 * @param highlighted A flag indicating whether the card should be visually highlighted.
 * @param savePercent The percentage shown in the "SAVE" badge of the card.
 *
 * @see PreviewAnnualSubscriptionCard
 * @see SubscriptionModel
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AnnualSubscriptionCard(
    subscription: SubscriptionModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
    savePercent: Int,
) {
    val strokeSizePx = 2.dp

    // A highlighted card takes the theme's primary color for its 2 dp border, and any other card
    // takes the locked-task border color, so the selection shows even where fill and text look
    // alike.
    val strokeColor = when {
        highlighted -> resolveThemeColor(attrId = R.attr.colorPrimary)
        else -> colorResource(id = R.color.border_task_locked)
    }

    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = resolveThemeColor(attrId = R.attr.colorSurface)),
        border = BorderStroke(color = strokeColor, width = strokeSizePx)
    ) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A trial plan shows the trial notice here and moves the word "Annual" into the
                // price line below. A plan without a trial uses "Annual" as its title, drawn extra
                // bold when highlighted.
                if (subscription.hasFreeTrial) {
                    Text(
                        text = "First 7 days free",
                        style = buildTextStyle(
                            color = TextColor.SECONDARY
                        )
                    )
                } else {
                    Text(
                        text = "Annual",
                        style = buildTextStyle(
                            size = TextSize.LARGE,
                            weight = if (highlighted) TextWeight.EXTRA_BOLD else TextWeight.BOLD
                        )
                    )
                }

                // The badge shows savePercent exactly as passed in and computes nothing from the
                // prices, so the caller must keep it consistent with the model.
                RoundedCardMedium(
                    colors = CardDefaults.cardColors(containerColor = colorResource(id = R.color.bg_button))
                ) {
                    Text(
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 3.dp),
                        text = "SAVE $savePercent%",
                        color = Color.White,
                        style = buildTextStyle(size = TextSize.SMALL),
                    )
                }
            }

            Spacer(modifier = Modifier.size(10.dp))

            // FlowRow lets the three price pieces wrap onto another line when the card is too
            // narrow. SpaceBetween spreads them across the width when they fit on one row. The
            // leading space in the third piece keeps it apart from "or" when both sit together.
            if (subscription.hasFreeTrial) {
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = "Annual ${subscription.price().formattedPrice}",
                        style = buildTextStyle(
                            size = TextSize.LARGE,
                            weight = if (highlighted) TextWeight.BOLD else TextWeight.SEMI_BOLD
                        )
                    )
                    Text(
                        text = "or",
                        style = buildTextStyle(
                            size = TextSize.LARGE,
                            weight = if (highlighted) TextWeight.BOLD else TextWeight.SEMI_BOLD
                        )
                    )
                    Text(
                        text = " ${subscription.price().formatPrice()} / month",
                        style = buildTextStyle(
                            size = TextSize.LARGE,
                            weight = if (highlighted) TextWeight.BOLD else TextWeight.SEMI_BOLD
                        )
                    )
                }
            } else {
                // With a yearly price of 59,990,000 micros in USD and a US English default locale,
                // this reads "$4.99/month billed yearly at " followed by the stored
                // formattedPrice.
                Text(
                    text = "${subscription.price().formatPrice()}/month billed yearly at ${subscription.price().formattedPrice}",
                    style = buildTextStyle(
                        size = TextSize.MEDIUM,
                        weight = if (highlighted) TextWeight.SEMI_BOLD else TextWeight.REGULAR
                    )
                )
            }
        }
    }
}

/**
 * Formats the monthly share of a yearly price, truncated to two decimals.
 */
fun SubscriptionPriceModel?.formatPrice(): String {
    // A null model yields an empty string, so a missing price leaves a gap in the text and does
    // not throw.
    val model = this ?: return ""

    // Dividing by 12,000,000 converts micros (millionths of a currency unit) to whole units and
    // spreads them over 12 months in one step. For example, 120,000 micros gives 0.01. The
    // currency code is held in the variable named amount.
    val formattedPrice = model.priceAmountMicros.toFloat() / 12_000_000
    val amount = model.priceCurrencyCode

    // On API 24 and later, android.icu formats the value with the default locale's symbols and
    // separators but with the model's currency. Currency.getInstance throws
    // IllegalArgumentException for a code it does not recognise.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val format = NumberFormat.getCurrencyInstance().apply {
            currency = Currency.getInstance(amount)
        }

        // Scaling by 100, truncating to an Int and dividing back drops digits instead of rounding
        // them. For example, 4.99916 becomes 499.916, then 499, then 4.99.
        return format.format((formattedPrice * 100).toInt() / 100.0f)
    }

    // Below API 24, the code and the raw, untruncated float are joined as they are, for example
    // "INR 0.01".
    return "$amount $formattedPrice"
}

/**
 * The sample uses two identical rupee phases of 120,000 micros each, so the monthly figure comes
 * out as 0.01. Both formattedPrice values are empty, so nothing follows "Annual" or "billed yearly
 * at".
 */
@Preview(showBackground = true)
@Composable
private fun PreviewAnnualSubscriptionCard() {
    AnnualSubscriptionCard(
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
        highlighted = true,
        onClick = { },
        savePercent = 30
    )
}
