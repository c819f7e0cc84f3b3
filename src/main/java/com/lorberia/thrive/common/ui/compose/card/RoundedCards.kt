/*
 * Three composable wrappers around the Material3 Card differ only in their default corner radius:
 * 8, 14 or 24 dp. Each one builds a RoundedCornerShape from a top radius and a bottom radius. The
 * colors default to the value resolveThemeColor returns for R.attr.colorSurface, and the default
 * elevation is flat. Everything else passes straight to Card.
 */
package com.lorberia.thrive.common.ui.compose.card

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor

/**
 * Medium variant with 14 dp corners by default. topRadius sets both top corners and bottomRadius
 * sets both bottom corners, so topRadius = 14.dp with bottomRadius = 0.dp gives rounded top
 * corners over a square bottom edge.
 */
@Composable
fun RoundedCardMedium(
    modifier: Modifier = Modifier,
    colors: CardColors = CardDefaults.cardColors(
        containerColor = resolveThemeColor(R.attr.colorSurface)
    ),
    topRadius: Dp = 14.dp,
    bottomRadius: Dp = 14.dp,
    elevation: Dp = 0.dp,
    border: BorderStroke? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // Only the resting elevation is set through cardElevation, so the pressed, focused and hovered
    // elevations keep the CardDefaults values.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(
            topStart = topRadius,
            topEnd = topRadius,
            bottomEnd = bottomRadius,
            bottomStart = bottomRadius
        ),
        colors = colors,
        elevation = CardDefaults.cardElevation(
            defaultElevation = elevation
        ),
        border = border,
        content = content
    )
}

/**
 * Large variant, the same as the medium one except that its corners default to 24 dp.
 */
@Composable
fun RoundedCardLarge(
    modifier: Modifier = Modifier,
    colors: CardColors = CardDefaults.cardColors(
        containerColor = resolveThemeColor(R.attr.colorSurface)
    ),
    topRadius: Dp = 24.dp,
    bottomRadius: Dp = 24.dp,
    elevation: Dp = 0.dp,
    border: BorderStroke? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // Builds the same shape mapping as the medium card: the top radius goes to both top corners
    // and the bottom radius to both bottom corners.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(
            topStart = topRadius,
            topEnd = topRadius,
            bottomEnd = bottomRadius,
            bottomStart = bottomRadius
        ),
        colors = colors,
        elevation = CardDefaults.cardElevation(
            defaultElevation = elevation
        ),
        border = border,
        content = content
    )
}

/**
 * Small variant with 8 dp corners by default.
 */
@Composable
fun RoundedCardSmall(
    modifier: Modifier = Modifier,
    colors: CardColors = CardDefaults.cardColors(
        containerColor = resolveThemeColor(R.attr.colorSurface)
    ),
    topRadius: Dp = 8.dp,
    bottomRadius: Dp = 8.dp,
    elevation: Dp = 0.dp,
    border: BorderStroke? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // A null border draws no outline.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(
            topStart = topRadius,
            topEnd = topRadius,
            bottomEnd = bottomRadius,
            bottomStart = bottomRadius
        ),
        colors = colors,
        elevation = CardDefaults.cardElevation(
            defaultElevation = elevation
        ),
        border = border,
        content = content
    )
}
