/*
 * Material 3 outlined button with RoundedCornerShape(78), which is a percent of the size. It has a
 * 1 dp border and a centred semi-bold label, and it passes taps straight to onClick.
 */
package com.lorberia.thrive.common.ui.compose.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle

/**
 * Outlined counterpart of RoundedIconButton: same rounded shape, no fill, a primary-coloured border
 * and label.
 */
@Composable
fun RoundedOutlinedIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
) {
    // Resolved once from the theme and shared by the border and the label, so the two always
    // match.
    val color = resolveThemeColor(R.attr.colorPrimary)
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(78),
        border = BorderStroke(1.dp, color)
    ) {
        Text(
            text = text,
            color = color,
            textAlign = TextAlign.Center,
            style = buildTextStyle(weight = TextWeight.SEMI_BOLD)
        )
    }
}
