/*
 * Renders one labeled reminder field, with a title above a full-width, bordered, clickable box
 * that shows the content text. ReminderRowStatus controls the look. INACTIVE fades the box to 30%
 * through both its border color and an alpha modifier. CURRENT makes the content bold. Any other
 * status draws at full opacity with regular weight.
 */
package com.lorberia.thrive.screens.ritualsetup.fragment.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle

@Composable
fun ReminderSetupRow(
    title: String,
    content: String,
    rowStatus: ReminderRowStatus,
    onContentClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(horizontal = 6.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = title,
            style = buildTextStyle(),
        )

        Spacer(modifier = Modifier.height(12.dp))

        // The clickable modifier comes last and follows fillMaxWidth, so a tap anywhere in the
        // bordered box calls onContentClick. It stays enabled for every status, INACTIVE included.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, resolveThemeColor(R.attr.colorPrimary).copy(
                    alpha = when (rowStatus) {
                        // Only INACTIVE lowers the border color to 0.3 alpha. CURRENT and
                        // COMPLETED keep it at 1.
                        ReminderRowStatus.INACTIVE -> 0.3f
                        else -> 1f
                    }
                ), RectangleShape)
                .alpha(
                    when (rowStatus) {
                        // This uses the same status test as the border color, so an INACTIVE row
                        // is faded twice: once in its outline and once in its content.
                        ReminderRowStatus.INACTIVE -> 0.3f
                        else -> 1f
                    }
                )
                .clickable(onClick = onContentClick),
            horizontalArrangement = Arrangement.Center,
        ) {
            // The 24dp vertical padding sets the box's height, because the Row has no height of
            // its own.
            Text(
                text = content,
                modifier = Modifier.padding(vertical = 24.dp),
                style = buildTextStyle(
                    weight = when (rowStatus) {
                        ReminderRowStatus.CURRENT -> TextWeight.BOLD
                        else -> TextWeight.REGULAR
                    }
                ),
            )
        }
    }
}
