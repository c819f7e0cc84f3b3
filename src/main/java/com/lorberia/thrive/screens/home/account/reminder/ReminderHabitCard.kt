/*
 * Draws a stateless card that holds only the title text it is given. The caller decides which
 * habit the card stands for and what a tap on it does.
 */
package com.lorberia.thrive.screens.home.account.reminder

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorberia.thrive.common.ui.compose.card.RoundedCardMedium
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle

/**
 * A card naming one habit; tapping it opens that habit's reminders.
 */
@Composable
fun ReminderHabitCard(
    title: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // clickable is added to the caller's modifier, so a tap anywhere on the card surface calls
    // onClick.
    RoundedCardMedium(modifier = modifier.clickable(onClick = onClick)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title is shown exactly as passed, with no truncation or fallback set here.
            Text(text = title, style = buildTextStyle(size = TextSize.LARGE, weight = TextWeight.SEMI_BOLD))
        }
    }
}
