/*
 * Draws a pill-shaped Material 3 button holding an optional vector icon and an optional text
 * label, centred side by side. The `highlighted` flag picks its default colours from theme
 * attributes: it swaps the container and text colours. Callers may still override any of these
 * defaults. A sample call at the end renders a label-only button that fills the available space.
 */
package com.lorberia.thrive.common.ui.compose.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle

/**
 * Defaults may refer to `highlighted` because it is declared before them, and they are resolved in
 * composition. For example, `highlighted = false` gives an `colorOnPrimaryContainer` fill with
 * `colorPrimaryContainer` text. The disabled fill is the same colour at 40% alpha.
 */
@Composable
fun RoundedIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String? = null,
    iconRes: Int? = null,
    highlighted: Boolean = false,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = resolveThemeColor(
            if (highlighted) R.attr.colorPrimaryContainer else R.attr.colorOnPrimaryContainer
        ),
        disabledContainerColor = resolveThemeColor(
            if (highlighted) R.attr.colorPrimaryContainer else R.attr.colorOnPrimaryContainer
        ).copy(alpha = 0.4f)
    ),
    textColor: Color = resolveThemeColor(
        if (highlighted) R.attr.colorOnPrimaryContainer else R.attr.colorPrimaryContainer
    ),
    padding: Dp = 16.dp,
    textStyle: TextStyle = buildTextStyle(
        weight = TextWeight.SEMI_BOLD
    )
) {
    // The Int overload of `RoundedCornerShape` takes a percentage of the button's size, not dp.
    // `padding` applies the same inset on all four sides.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(78),
        colors = colors,
        contentPadding = PaddingValues(padding)
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon gets no explicit tint, so it takes the button's content colour rather than
            // `textColor`.
            if (iconRes != null) {
                Icon(
                    imageVector = ImageVector.vectorResource(iconRes),
                    contentDescription = "Rounded Button Icon",
                )
            }
            // If both `iconRes` and `label` are null, the button renders with empty content.
            if (label != null) {
                Text(
                    text = label,
                    color = textColor,
                    textAlign = TextAlign.Center,
                    style = textStyle
                )
            }
        }
    }
}

/**
 * The sample passes no icon and keeps every colour default, so it shows the non-highlighted
 * scheme.
 */
@Composable
fun PreviewRoundedIconButton() {
    RoundedIconButton(
        onClick = { },
        modifier = Modifier.fillMaxSize(),
        label = "Button Text"
    )
}
