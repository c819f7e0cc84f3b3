/*
 * Renders a read-only subscription details screen from a model and a cancellation status that the
 * caller supplies. The layout has a header row with a back button, then label/value rows for the
 * period, the start date and an optional renewal date, then at most one action button at the
 * bottom. The screen keeps no state of its own. Every click is forwarded to a callback from the
 * caller, so the caller decides what renew, resubscribe, cancel and back do. DetailItem draws each
 * label/value row.
 */
package com.lorberia.thrive.screens.subscription.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.button.RoundedOutlinedIconButton
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildHeaderStyle
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.domain.model.subscription.SubscriptionDetailsModel
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.service.PurchaseManager

import java.text.DateFormat
import java.util.Locale

@Composable
fun SubscriptionDetailsScreen(
    subscriptionDetails: SubscriptionDetailsModel,
    cancellationStatus: PurchaseManager.SubscriptionCancellationStatus,
    onBackClick: () -> Unit,
    onRenewClick: () -> Unit,
    onResubscribeClick: () -> Unit,
    onCancelClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Long-style date formatter for the device's default locale. It turns the Date from each
    // Calendar's time into display text, and it is created again on every recomposition.
    val dateFormat = DateFormat.getDateInstance(DateFormat.LONG)

    // The caller's modifier is applied only to this Surface. The background comes from the theme's
    // colorBackground attribute, so it follows the active theme.
    Surface(modifier, color = resolveThemeColor(android.R.attr.colorBackground)) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The contentDescription is null, so accessibility services read no label for this
                // back icon.
                IconButton(onClick = onBackClick) {
                    Icon(
                        Icons.Filled.ArrowBack,
                        contentDescription = null
                    )
                }
                Spacer(Modifier.width(16.dp))
                Text(
                    stringResource(R.string.subscription_detail_header),
                    style = buildHeaderStyle(TextSize.SMALL, TextWeight.BOLD)
                )
            }
            Spacer(Modifier.height(16.dp))
            // weight(1f) makes this column fill the height left after the header row. SpaceBetween
            // then keeps the detail rows at the top and the action column at the bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(16.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally

            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Turns the enum name into a display word. For example, ANNUAL is lowercased
                    // to "annual", and its first character is then title-cased with the default
                    // locale to give "Annual". A first character that is not lowercase is kept as
                    // it is.
                    DetailItem(
                        stringResource(R.string.subscription_detail_subscription_type),
                        subscriptionDetails.subscriptionPeriod.name.lowercase()
                            .replaceFirstChar {
                                if (it.isLowerCase()) it.titlecase(
                                    Locale.getDefault()
                                ) else it.toString()
                            })

                    DetailItem(
                        stringResource(R.string.subscription_detail_subscription_start_date),
                        dateFormat.format(subscriptionDetails.startDate.time)
                    )
                    // The renewal date row is drawn only when endDate is non-null. When it is
                    // null, the row is left out with no placeholder.
                    subscriptionDetails.endDate?.let {
                        DetailItem(
                            stringResource(R.string.subscription_detail_subscription_renewal_date),
                            dateFormat.format(it.time)
                        )
                    }
                }

                // A LIFETIME period shows no action at all, whatever the cancellation status is.
                if (subscriptionDetails.subscriptionPeriod != SubscriptionTier.SubscriptionPeriod.LIFETIME) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End
                    ) {
                        // Each status maps to at most one action. EXPIRED shows renew,
                        // CANCELLED_NOT_EXPIRED shows resubscribe and NOT_CANCELLED shows cancel.
                        // Any other status falls to the else branch and draws nothing.
                        when (cancellationStatus) {
                            // Renew and resubscribe share the same outlined button style and the
                            // same 16dp horizontal padding. They differ only in their text and
                            // callback.
                            PurchaseManager.SubscriptionCancellationStatus.EXPIRED ->
                                RoundedOutlinedIconButton(
                                    onClick = onRenewClick,
                                    modifier = Modifier.padding(
                                        horizontal = 16.dp,
                                        vertical = 0.dp
                                    ),
                                    text = stringResource(R.string.subscription_detail_renew_subscription)
                                )

                            PurchaseManager.SubscriptionCancellationStatus.CANCELLED_NOT_EXPIRED ->
                                RoundedOutlinedIconButton(
                                    onClick = onResubscribeClick,
                                    modifier = Modifier.padding(
                                        horizontal = 16.dp,
                                        vertical = 0.dp
                                    ),
                                    text = stringResource(R.string.subscription_detail_resubscribe)
                                )

                            // Cancel uses a filled Material Button with no extra padding, so it
                            // looks different from the two outlined actions.
                            PurchaseManager.SubscriptionCancellationStatus.NOT_CANCELLED ->
                                Button(
                                    onClick = onCancelClick,
                                    content = {
                                        Text(stringResource(R.string.onb_main_experience_subscribe_cancel))
                                    }
                                )

                            else -> {}
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one centered label/value pair. The label is small and in the secondary color, sits 6dp
 * above the value, and the value uses the default text style. A 16dp spacer follows each pair, so
 * stacked items are spaced apart and the last one also has space below it.
 */
@Composable
fun DetailItem(label: String, value: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(label, style = buildTextStyle(size = TextSize.SMALL, color = TextColor.SECONDARY))
        Spacer(Modifier.height(6.dp))
        Text(value, style = buildTextStyle())
        Spacer(Modifier.height(16.dp))
    }
}
