/*
 * Builds the subscription paywall as one scrolling column: a close button, a tier-dependent title,
 * an auto-advancing image pager with page dots, and a purchase option section. All user actions
 * leave the screen as UiEvent values passed to onUiEvent, either here or inside the option
 * composables. The pager, its auto-scroll effect and the dots indicator all read one remembered
 * pager state. The tier, options and subscription arguments together decide which purchase
 * composable appears, or whether none does.
 */
package com.lorberia.thrive.screens.subscription.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.atom.habit.meditation.mood.R
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildHeaderStyle
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.common.ui.compose.views.DotsIndicator
import com.lorberia.thrive.events.ui.UiEvent
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.subscription.SubscriptionModel
import com.lorberia.thrive.screens.subscription.SubscriptionPagerItem

import kotlinx.coroutines.delay

/**
 * A composable function that displays a screen for subscription options.
 *
 * @param onUiEvent Callback for handling UI events.
 * @param modifier [Modifier] used for styling the screen.
 * @param items List of [SubscriptionPagerItem] representing pager items.
 * @param options List of [SubscriptionModel] representing subscription options.
 * @param subscription Subscription shown when the limited options are not shown, or null.
 * @param tier [SubscriptionTier] that decides the title and which options are shown.
 * @param showProductsError Flag passed on to the option composables.
 * @param upgradeFrom Value passed on to [LimitedSubscriptionOptions].
 */
@OptIn(ExperimentalPagerApi::class, ExperimentalLayoutApi::class)
@Composable
fun SubscriptionScreen(
    onUiEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
    items: List<SubscriptionPagerItem> = SubscriptionPagerItem.Default.items,
    options: List<SubscriptionModel> = emptyList(),
    subscription: SubscriptionModel? = null,
    tier: SubscriptionTier = SubscriptionTier.Plus,
    showProductsError: Boolean = false,
    upgradeFrom: String? = null,
) {
    // The caller's modifier is extended with a vertical scrollable backed by a freshly remembered
    // scroll state, and the background comes from the bg_main color resource.
    Surface(
        modifier = modifier
            .scrollable(state = rememberScrollState(), orientation = Orientation.Vertical),
        color = colorResource(id = R.color.bg_main)
    ) {
        // Each section is its own lazy item, so the order of the item blocks below is the
        // top-to-bottom order on screen: close button, title, spacer, pager, spacer, options,
        // spacer.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    // The button only emits OnSubscriptionScreenCancelled; whatever handles
                    // onUiEvent decides how the screen is dismissed.
                    IconButton(
                        onClick = {
                            onUiEvent.invoke(UiEvent.SubscriptionUiEvent.OnSubscriptionScreenCancelled)
                        }
                    ) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = null)
                    }
                }
            }
            item {
                // The two title texts sit side by side and the second wraps onto its own centered
                // line when the width runs out; for Plus the row reads "Upgrade to Atom " followed
                // by "Plus", and for Free both texts are empty.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = when (tier) {
                            SubscriptionTier.PlusLifetime -> "Atom "
                            SubscriptionTier.Plus -> "Upgrade to Atom "
                            SubscriptionTier.Free -> ""
                        },
                        style = buildHeaderStyle(TextSize.LARGE, TextWeight.BOLD)
                    )
                    // Only the tier name, such as "Plus Lifetime", is drawn in the bg_button
                    // color, which sets it apart from the first half of the title.
                    Text(
                        text = when (tier) {
                            SubscriptionTier.PlusLifetime -> "Plus Lifetime"
                            SubscriptionTier.Plus -> "Plus"
                            SubscriptionTier.Free -> ""
                        },
                        style = buildHeaderStyle(TextSize.LARGE, TextWeight.BOLD),
                        color = colorResource(id = R.color.bg_button)
                    )
                }
            }
            item {
                Spacer(modifier = Modifier.height(height = 24.dp))
            }
            item {
                Column {
                    // The remembered state keeps the current page across recompositions and is
                    // shared by the pager, the auto-scroll effect below and the dots indicator.
                    val pagerState = rememberPagerState()
                    // The 56 dp padding on each side narrows the page so the neighbouring pages
                    // show at the edges, 12 dp apart; count follows the size of items, so every
                    // entry gets exactly one page.
                    HorizontalPager(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth(),
                        count = items.size,
                        state = pagerState,
                        itemSpacing = 12.dp,
                        contentPadding = PaddingValues(start = 56.dp, end = 56.dp),
                        verticalAlignment = Alignment.Top,
                    ) { page ->
                        val item = items[page]
                        // fillParentMaxHeight in this column resolves against the enclosing lazy
                        // item's scope, so the fraction is taken from the LazyColumn rather than
                        // from the pager.
                        Column(modifier = Modifier.fillMaxWidth()) {
                            // The image takes 30% of the list's visible height and is scaled to fill
                            // that height.
                            Image(
                                modifier = Modifier
                                    .fillParentMaxHeight(0.3f)
                                    .fillMaxWidth(),
                                painter = painterResource(id = item.imageRes),
                                contentDescription = "",
                                contentScale = ContentScale.FillHeight
                            )
                            Spacer(modifier = Modifier.height(height = 16.dp))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The text takes 90% of the page width, and its 54 dp minimum
                                // height gives short and long descriptions below that height the
                                // same space under the image.
                                Text(
                                    modifier = Modifier
                                        .fillMaxWidth(0.9f)
                                        .defaultMinSize(minHeight = 54.dp),
                                    text = item.description,
                                    style = buildTextStyle(),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                    // Advances one page every 4 seconds, turning back at either end.
                    var scrollBackward = false
                    // Keyed on the remembered pager state, so the loop starts once when the item
                    // enters composition and is cancelled when it leaves.
                    LaunchedEffect(key1 = pagerState) {
                        // Each page change, whether from a swipe or from the scroll below, emits
                        // again, so every scroll starts the next 4-second wait; with three pages
                        // the sequence runs 0, 1, 2, 1, 0, 1 because reaching page 2 sets the
                        // backward flag and reaching page 0 clears it.
                        snapshotFlow { pagerState.currentPage }.collect { page ->
                            delay(4000L)
                            if (page == pagerState.pageCount - 1) {
                                scrollBackward = true
                            }
                            if (page == 0) {
                                scrollBackward = false
                            }
                            // The target is one page away from the emitted page, in whichever
                            // direction the flag currently holds.
                            pagerState.animateScrollToPage(if (scrollBackward) page - 1 else page + 1)
                        }
                    }
                    Spacer(modifier = Modifier.height(height = 18.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // The selected dot reads currentPage from the shared state, so it moves
                        // for both swipes and automatic scrolls.
                        DotsIndicator(
                            count = 3,
                            selectedIndex = pagerState.currentPage
                        )
                    }
                }
            }
            item {
                Spacer(modifier = Modifier.height(height = 24.dp))
            }
            item {
                // The limited options appear only for the Plus tier with a non-empty options list;
                // otherwise, for example for Plus with no options or for PlusLifetime, the single
                // subscription is shown if it is not null, and the item stays empty if it is null.
                if (tier is SubscriptionTier.Plus && options.isNotEmpty()) {
                    LimitedSubscriptionOption(
                        options,
                        onUiEvent,
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 18.dp, vertical = 4.dp),
                        showProductsError,
                        upgradeFrom
                    )
                } else {
                    if (subscription != null) {
                        // Unlike the limited options, which span the full width minus 18 dp of
                        // padding on each side, this option is limited to 90% of the width before
                        // its padding.
                        LifetimeSubscriptionOption(
                            subscription,
                            onUiEvent,
                            Modifier
                                .fillMaxWidth(0.9f)
                                .padding(horizontal = 18.dp, vertical = 4.dp),
                            showProductsError
                        )
                    }
                }
            }
            // The trailing spacer leaves 24 dp of room below the purchase options at the end of
            // the list.
            item {
                Spacer(modifier = Modifier.height(height = 24.dp))
            }
        }
    }
}
