/*
 * Draws two card variants for choosing a Duration: a locked card and a selectable card. Both show
 * the duration's name at the start of a full-size row inside a 12dp rounded card, and both pass
 * the tapped Duration back through onClick. The caller owns the selection state and passes it in
 * as selected. The selectable card adds a second label when the duration matches
 * recommendedDuration. It marks the selected card with a thicker theme-primary border and bold
 * text.
 */
package com.lorberia.thrive.screens.home.calendar.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.models.preferences.Duration

/**
 * Tapping a locked card still reports its Duration, so the caller decides what a tap does; this
 * variant has no selected state and always draws a 1dp neutral border.
 */
@Composable
fun DurationCardLocked(
    duration: Duration,
    onClick: (duration: Duration) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The click handler is chained after the caller's modifier, so any padding the caller passes
    // lies outside the clickable area.
    Card(
        modifier = modifier.clickable(
            onClick = { onClick(duration) }
        ),
        shape = RoundedCornerShape(
            size = 12.dp
        ),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.duration_card_locked_background),
        ),
        border = BorderStroke(
            width = 1.dp,
            color = colorResource(R.color.preference_card_border),
        )
    ) {
        // SpaceBetween pushes the name to the start edge and the lock icon to the end edge.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = duration.name,
                modifier = Modifier.padding(24.dp),
                textAlign = TextAlign.Start,
                style = buildTextStyle(
                    color = TextColor.SECONDARY
                )
            )

            // The icon takes 12dp of padding against the text's 24dp, so it sits closer to the
            // card's end edge.
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_lock),
                contentDescription = "",
                modifier = Modifier
                    .padding(12.dp),
                tint = colorResource(id = R.color.locked_duration_icon_tint)
            )
        }

    }
}

/**
 * selected defaults to false, so a card drawn without it shows the 1dp neutral border and regular
 * weight.
 */
@Composable
fun DurationCardNormal(
    duration: Duration,
    onClick: (duration: Duration) -> Unit,
    recommendedDuration: String,
    modifier: Modifier = Modifier,
    selected: Boolean = false
) {
    // When selected, the border is 2dp in the theme's colorPrimary; otherwise it is 1dp in the
    // shared preference-card border color.
    Card(
        modifier = modifier
            .clickable(
                onClick = { onClick(duration) }
            ),
        shape = RoundedCornerShape(
            size = 12.dp
        ),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.bg_main),
        ),
        border = BorderStroke(
            width = if (selected) 2.dp else 1.dp,
            color = if (selected) resolveThemeColor(R.attr.colorPrimary) else colorResource(
                R.color.preference_card_border
            ),
        )
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The name's weight follows selected, so only the chosen card shows bold text.
            Text(
                text = duration.name,
                modifier = Modifier.padding(24.dp),
                style = buildTextStyle(
                    weight = if (selected) TextWeight.BOLD else TextWeight.REGULAR,
                )
            )
            // takeIf returns null unless Duration.value equals recommendedDuration exactly as
            // strings, so non-matching durations show no second label.
            duration.takeIf {
                it.value == recommendedDuration
            }?.let {
                // The label uses the same selected-based weight as the name, so both texts turn
                // bold together.
                Text(
                    text = "Recommended",
                    modifier = Modifier.padding(24.dp),
                    style = buildTextStyle(
                        weight = if (selected) TextWeight.BOLD else TextWeight.REGULAR,
                    )
                )
            }

        }

    }
}
