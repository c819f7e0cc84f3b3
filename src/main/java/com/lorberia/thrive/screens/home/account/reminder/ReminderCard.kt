/*
 * Renders one UserReminder as a card row whose time, habit name and switch state all come from the
 * reminder's fields. Both taps go back to the caller through onClick and onReminderEnable, and the
 * card keeps no state of its own.
 */
package com.lorberia.thrive.screens.home.account.reminder

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorberia.thrive.common.ui.compose.card.RoundedCardMedium
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.common.ui.compose.views.AtomSwitch
import com.lorberia.thrive.models.ritual.UserReminder
import java.util.Locale

/**
 * One reminder: its time and habit, an edit icon, and a switch turning it on or off. Tapping the
 * card opens the reminder for editing.
 */
@Composable
fun ReminderCard(
    userReminder: UserReminder,
    onReminderEnable: (Boolean) -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable is chained onto the caller's modifier, so the caller's size and padding still
    // apply and the card surface calls onClick.
    RoundedCardMedium(modifier = modifier.clickable(onClick = onClick)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width left after the icon, spacer and
            // switch, which pushes those to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                // A null hour or minute shows as 0, and %02d pads to two digits, so hour 7 with a
                // null minute gives 07:00.
                Text(
                    text = String.format(Locale.getDefault(), "%02d:%02d", userReminder.hour ?: 0, userReminder.min ?: 0),
                    style = buildTextStyle(size = TextSize.EXTRA_LARGE, weight = TextWeight.BOLD)
                )
                // Falls back to anchorHabit when habitName is null, and to an empty line when both
                // are null.
                Text(
                    text = userReminder.habitName ?: userReminder.anchorHabit.orEmpty(),
                    style = buildTextStyle(size = TextSize.SMALL, color = TextColor.SECONDARY)
                )
            }
            editIconLambda()
            Spacer(modifier = Modifier.width(12.dp))
            // The status goes in and changes go out to onReminderEnable; the card does not store
            // them.
            AtomSwitch(enabled = userReminder.reminderState.status, onCheckedChanged = onReminderEnable)
        }
    }
}
