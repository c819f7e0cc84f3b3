/*
 * Renders a screen for choosing and sending a contribution: a header with a back button, a logo
 * and description, a grid of price cards, and a purchase button. The caller owns the selection. It
 * passes in the item list and the chosen model, and every user action goes back out through
 * onUiEvent. The only local state is whether the grid is expanded. ContributionScreen builds one
 * ContributionCard per visible item and marks a card selected when its productId matches the
 * chosen model's productId.
 */
package com.lorberia.thrive.screens.contribution.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.button.RoundedIconButton
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildHeaderStyle
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.screens.contribution.ContributionModel
import com.lorberia.thrive.screens.contribution.event.ContributionUiEvent
import com.lorberia.thrive.screens.contribution.event.ContributionUiEvent.OnBackClick
import com.lorberia.thrive.screens.contribution.event.ContributionUiEvent.OnItemSelect
import com.lorberia.thrive.screens.contribution.event.ContributionUiEvent.OnPurchaseClick

/**
 * Stateless apart from the expansion flag: a null model means nothing is chosen yet, and choosing
 * a card only emits OnItemSelect, so the highlight moves only when the caller passes a new model
 * back in.
 */
@Composable
fun ContributionScreen(
    onUiEvent: (ContributionUiEvent) -> Unit,
    contributionItems: List<ContributionModel>,
    modifier: Modifier = Modifier,
    model: ContributionModel? = null
) {
    // Keyed on contributionItems, so a list that is not equal to the previous one resets the grid
    // to its collapsed state; recompositions with an equal list keep the current flag.
    var showAllElements by remember(contributionItems) { mutableStateOf(false) }

    Surface(
        modifier = modifier,
        color = colorResource(R.color.bg_main)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        vertical = 12.dp
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Emits OnBackClick and leaves navigation to the caller; the arrow has no content
                // description.
                IconButton(
                    onClick = {
                        onUiEvent(OnBackClick)
                    },
                    content = {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = null
                        )
                    },
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(id = R.string.contribution_title),
                    style = buildHeaderStyle(weight = TextWeight.BOLD),
                )
            }

            // The fixed gaps from here down to the grid set the vertical rhythm of the header
            // block; changing them shifts the grid and the button.
            Spacer(modifier = Modifier.height(48.dp))
            Image(
                painter = painterResource(id = R.drawable.ic_contribution_logo),
                contentDescription = "",
                modifier = Modifier.size(56.dp)
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(id = R.string.we_love_you),
                style = buildHeaderStyle(TextSize.LARGE, TextWeight.BOLD)
            )
            Spacer(
                modifier = Modifier.height(16.dp)
            )
            Text(
                text = stringResource(id = R.string.contribution_description),
                modifier = Modifier.padding(24.dp),
                style = buildTextStyle(TextSize.LARGE),
                textAlign = TextAlign.Center
            )
            Spacer(
                modifier = Modifier.height(18.dp)
            )

            // Adaptive(96.dp) fits as many columns of at least 96dp as the width allows. On a
            // 360dp screen, the two 16dp paddings on each side leave 296dp, and (296 + 8) / (96 +
            // 8) gives 2 columns.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(96.dp),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Only the first three items are shown until "more" is tapped
                val items = if (showAllElements) {
                    contributionItems
                } else {
                    // take(3) returns the whole list when it has three or fewer items, and an
                    // empty list yields an empty grid.
                    contributionItems.take(3)
                }
                // Each item lambda captures its own contribution, so a click reports the card that
                // was tapped, not the last item in the loop.
                for (contribution in items) {
                    // When model is null the comparison is against null, so no card with a
                    // non-null productId is marked.
                    val selected = contribution.productId == model?.productId
                    item {
                        ContributionCard(
                            contributionModel = contribution,
                            selected = selected,
                            onClick = { onUiEvent(OnItemSelect(contribution)) }
                        )
                    }
                }
            }

            // The "or more" row is shown only while collapsed, so once tapped it disappears and
            // the grid stays expanded until the key at the remember call changes.
            if (!showAllElements) {
                Spacer(
                    modifier = Modifier.height(8.dp)
                )
                Row {
                    Text(
                        text = "or ",
                        style = buildTextStyle(
                            weight = TextWeight.SEMI_BOLD,
                            color = TextColor.SECONDARY
                        ),
                    )
                    Text(
                        text = "more",
                        modifier = Modifier
                            .clickable {
                                // Reached only while collapsed, so in practice this only switches
                                // the flag from false to true.
                                showAllElements = !showAllElements
                            },
                        style = buildTextStyle(
                            weight = TextWeight.SEMI_BOLD,
                            color = TextColor.SECONDARY
                        ),
                        textDecoration = TextDecoration.Underline
                    )
                }
            }
            Spacer(
                modifier = Modifier.height(12.dp)
            )
            // A weighted spacer takes all leftover height in the Column, pinning the purchase
            // button to the bottom of the screen.
            Spacer(
                modifier = Modifier.weight(1f)
            )
            // requireNotNull would throw on a null model, and enabled = model != null keeps the
            // button from being clicked in that state. The label shows the chosen item's formatted
            // price once a model is present.
            RoundedIconButton(
                onClick = {
                    onUiEvent(
                        OnPurchaseClick(requireNotNull(model))
                    )
                },
                modifier = Modifier.padding(horizontal = 12.dp),
                enabled = model != null,
                label = if (model != null) "Send ${model.pricingData.formattedPrice}" else "Select Amount",
            )
            Spacer(
                modifier = Modifier.height(12.dp)
            )
        }
    }
}

/**
 * Renders one tappable price card and passes clicks straight to onClick. Selection is shown in two
 * ways: a primary-colored 2dp border with bold text, or the locked-task border color with regular
 * text.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContributionCard(
    contributionModel: ContributionModel,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = resolveThemeColor(R.attr.colorSurface)),
        border = BorderStroke(
            width = 2.dp,
            color = if (selected) {
                resolveThemeColor(R.attr.colorPrimary)
            } else {
                colorResource(R.color.border_task_locked)
            }
        )
    ) {
        // softWrap = false with maxLines = 1 keeps the price on a single line, so a long price in
        // a narrow 96dp cell is cut off instead of wrapping and growing the card.
        Text(
            text = contributionModel.pricingData.formattedPrice,
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth(),
            style = buildTextStyle(
                TextSize.LARGE,
                if (selected) TextWeight.BOLD else TextWeight.REGULAR
            ),
            textAlign = TextAlign.Center,
            softWrap = false,
            maxLines = 1
        )
    }
}
