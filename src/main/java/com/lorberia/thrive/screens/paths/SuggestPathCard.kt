/*
 * Draws a full-width rounded card whose title asks which path to add next. A tap anywhere on the
 * card calls onClick.
 */
package com.lorberia.thrive.screens.paths

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.card.RoundedCardMedium
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle

/** The card at the end of the paths list that asks which path to add next; a tap opens the question. */
@Composable
fun SuggestPathCard(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The clickable modifier sits on the full-width card, so the whole card area takes the tap,
    // not just the text.
    RoundedCardMedium(modifier = modifier.fillMaxWidth().clickable(onClick = onClick)) {
        // The title uses the same string as the question sheet's heading, so the card and the
        // sheet read the same.
        Text(
            text = stringResource(R.string.suggest_path_card_title),
            modifier = Modifier.padding(16.dp),
            style = buildTextStyle(size = TextSize.LARGE, weight = TextWeight.BOLD)
        )
    }
}
