/*
 * Renders the lifetime purchase option: a card with a coloured header band, a label, a
 * struck-through comparison price derived from the model's price, the model's own formatted price
 * in large bold type and a one-time billing note, followed by a purchase control. The comparison
 * price is recomputed from the price model's micro amount whenever the card content composes. It
 * is formatted with ICU on API 24 and above, or shown as a raw currency code and number below
 * that. Tapping the button hands the same SubscriptionModel back through onUiEvent as a
 * launch-subscription-flow event, and the caller's isLoading flag swaps the button for a progress
 * spinner.
 */
package com.lorberia.thrive.screens.subscription.compose

import android.icu.text.NumberFormat
import android.icu.util.Currency
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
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
import com.lorberia.thrive.events.ui.UiEvent
import com.lorberia.thrive.screens.subscription.SubscriptionModel

/**
 * Holds no state of its own: everything shown comes from subscriptionModel and isLoading, and the
 * only output is the event sent to onUiEvent. The modifier parameter applies only to the outer
 * column, not to the card or the button.
 */
@Composable
fun LifetimeSubscriptionOption(
    subscriptionModel: SubscriptionModel,
    onUiEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
) {
    // End alignment is visible only on the 32dp spinner, because the card and the button both fill
    // the full width.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        Spacer(modifier = Modifier.size(12.dp))
        RoundedCardMedium(modifier = Modifier.fillMaxWidth()) {
            val priceModel = subscriptionModel.price()
            // Scales the micro amount by 100 / 35,000,000, multiplying before dividing so an
            // integer amount loses less to truncating division. For example, 7,000,000 micros
            // gives 700,000,000 / 35,000,000 = 20.
            val priceSingle = priceModel.priceAmountMicros * 100 / 35000000
            val currency = priceModel.priceCurrencyCode
            // android.icu NumberFormat and Currency exist only from API 24 (N), so older devices
            // fall back to joining the currency code and the number, for example "USD 20".
            val formattedPrice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The formatter takes the device's default locale for separators and symbol
                // placement, while the currency set on the next line makes it print the price's
                // own currency.
                val formatter: NumberFormat = NumberFormat.getCurrencyInstance()
                formatter.currency = Currency.getInstance(currency)
                // Truncated to two decimals before formatting
                formatter.format(((priceSingle * 100).toInt()) / 100f)
            } else {
                "$currency $priceSingle"
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Header band uses a colour resource with white text, so its contrast does not
                // depend on the theme's text colour.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(R.color.lifetime_membership_card_header))
                        .padding(4.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Text(
                        style = buildTextStyle(),
                        color = Color.White,
                        text = stringResource(R.string.lifetime_membership_card_header)
                    )
                }
                Spacer(modifier = Modifier.size(8.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(2.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        style = buildTextStyle(),
                        text = "Lifetime"
                    )
                }
                Spacer(modifier = Modifier.size(4.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(2.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The derived figure is drawn struck through in secondary colour as the
                    // comparison price, directly above the real price it is contrasted with.
                    Text(
                        style = buildTextStyle(
                            color = TextColor.SECONDARY,
                            decoration = TextDecoration.LineThrough
                        ),
                        text = formattedPrice
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(2.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The price offered for purchase comes pre-formatted from the price model,
                    // unlike the derived figure above, which this code formats itself.
                    Text(
                        style = buildHeaderStyle(
                            size = TextSize.LARGE,
                            weight = TextWeight.BOLD
                        ),
                        text = subscriptionModel.price().formattedPrice
                    )
                }
                Spacer(modifier = Modifier.size(4.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(2.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        style = buildTextStyle(
                            color = TextColor.SECONDARY,
                            weight = TextWeight.SEMI_BOLD
                        ),
                        text = "billed once"
                    )
                }
                Spacer(modifier = Modifier.size(8.dp))
            }
        }
        Spacer(modifier = Modifier.size(20.dp))
        // While the caller reports loading, the spinner takes the button's place, so no further
        // launch event can be sent from here until isLoading turns false.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = resolveThemeColor(R.attr.colorPrimary)
            )
        } else {
            // The click passes the whole subscriptionModel rather than only its price, so the
            // handler of OnLaunchSubscriptionFlow receives the same model this card was built
            // from.
            RoundedIconButton(
                label = "Get Now",
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    onUiEvent(
                        UiEvent.SubscriptionUiEvent.OnLaunchSubscriptionFlow(
                            subscriptionModel
                        )
                    )
                }
            )
        }
    }
}
