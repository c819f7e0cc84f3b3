/*
 * Draws one report template as a row. A round icon, resolved from the item's image name, sits on
 * the left, and a bold title sits beside it. An optional description appears under the title. The
 * text column takes whatever width the icon leaves.
 */
package com.lorberia.thrive.screens.ritualsetup.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.content.Flow.ReportTemplateItems

@Composable
fun ReportTemplateCard(modifier: Modifier = Modifier, goalItem: ReportTemplateItems) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // Modifier order matters here. The icon box is 48dp with a white circular background and
        // is clipped to a circle. The 8dp padding comes last, so the drawable sits in a 32dp area
        // inside the circle.
        Image(
            painter = painterResource(id = Utils.getDrawableResourceId(LocalContext.current, goalItem.image)),
            "",
            Modifier
                .size(48.dp)
                .background(colorResource(id = R.color.white_100), CircleShape)
                .clip(CircleShape)
                .padding(8.dp)
        )
        Column(
            Modifier.padding(8.dp).weight(1f)
        ) {
            Text(
                text = goalItem.content,
                modifier = Modifier.fillMaxWidth(),
                style = buildTextStyle(weight = TextWeight.BOLD)
            )
            // The description and its 6dp spacer appear only when it has visible characters. Line
            // breaks become spaces, so it flows as a single wrapped paragraph.
            if (goalItem.description.isNotBlank()) {
                Spacer(Modifier.height(6.dp))
                Text(text = goalItem.description.replace('\n', ' '),
                modifier = Modifier.fillMaxWidth(), style = buildTextStyle())
            }
        }
    }
}
