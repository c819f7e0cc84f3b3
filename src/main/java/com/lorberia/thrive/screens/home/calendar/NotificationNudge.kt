/*
 * Shows a card asking the user to turn on notifications: a bell image beside a title and
 * description, then two buttons below. The composable keeps no state of its own. Either button
 * only calls dismissNudge, with false for the decline choice and true for the accept choice, so
 * the caller decides what happens next, including hiding the card.
 */
package com.lorberia.thrive.screens.home.calendar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.card.RoundedCardMedium
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle

@Composable
fun NotificationNudge(
    modifier: Modifier = Modifier,
    dismissNudge: (Boolean) -> Unit
) {
    // The caller's modifier is applied only to the outer card. The inner layouts start from a
    // fresh Modifier, so the caller's sizing never mixes with the inner padding.
    RoundedCardMedium(
        modifier = modifier,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 8.dp)

        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // Only the height is fixed at 68dp. The image's width is left to the layout, based
                // on the vector's own proportions.
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_notification_nudge_bell),
                    contentDescription = "",
                    modifier = Modifier
                        .height(68.dp)
                )

                Spacer(modifier = Modifier.width(18.dp))

                // This Column has no width modifier, so it is only as wide as its longest text
                // line. Centering therefore aligns the title and description against each other,
                // not against the space left in the row.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.notification_nudge_title),
                        style = buildTextStyle(size = TextSize.LARGE, weight = TextWeight.BOLD)
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(
                        text = stringResource(id = R.string.notification_nudge_description),
                        style = buildTextStyle(),
                    )
                }
            }
            Spacer(modifier = Modifier.height(6.dp))
            // SpaceBetween pushes the two buttons to opposite edges of the full-width row.
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth(),
            ) {
                // Passing false marks a decline. The call is the only effect; the nudge stays
                // visible unless the caller removes it.
                Button(onClick = { dismissNudge(false) }) {
                    Text(text = "Not now")
                }
                Button(onClick = { dismissNudge(true) }) {
                    Text(text = "Turn on")
                }
            }
        }
    }
}
