/*
 * Draws one selectable answer option as a bordered card with a text label, and reports the label
 * through onClick when tapped. The card holds no selection state of its own: the caller must flip
 * selected in response to onClick for the border to change.
 */
package com.lorberia.thrive.common.ui.compose.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle

@Composable
fun QuizCard(
    modifier: Modifier = Modifier,
    label: String = "",
    selected: Boolean = false,
    onClick: (String) -> Unit
) {
    // The click hands back the label text rather than an index, so two cards with the same label
    // cannot be told apart by the caller.
    Card(
        modifier = modifier.clickable { onClick(label) },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = colorResource(id = R.color.bg_main)),
        border = BorderStroke(
            2.dp,
            if (selected) resolveThemeColor(R.attr.colorPrimary) else colorResource(id = R.color.border_task_locked)
        )
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(24.dp),
            style = buildTextStyle()
        )
    }
}

@Preview
@Composable
fun PreviewQuizCard() {
    QuizCard(modifier = Modifier.fillMaxWidth(), label = "Test Item", onClick = {})
}
