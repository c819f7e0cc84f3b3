/*
 * Builds Compose text styles from size, weight and color enums, mapping each choice through
 * exhaustive when expressions. buildTextStyle serves body text with a selectable primary or
 * secondary theme color and a decoration, while buildHeaderStyle uses a larger size scale, always
 * the primary theme color and no decoration. Both pair each weight with a matching font file, so
 * weight and typeface stay in step. Colors come from resolveThemeColor, so both functions must be
 * called during composition.
 */
package com.lorberia.thrive.common.ui.compose.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor

@Composable
fun buildTextStyle(
    size: TextSize = TextSize.MEDIUM,
    weight: TextWeight = TextWeight.REGULAR,
    color: TextColor = TextColor.PRIMARY,
    decoration: TextDecoration = TextDecoration.None,
): TextStyle {
    // The color is read from the platform text color attributes of the active theme, so it changes
    // with the theme rather than being fixed.
    val textColor = when (color) {
        TextColor.PRIMARY -> resolveThemeColor(android.R.attr.textColorPrimary)
        TextColor.SECONDARY -> resolveThemeColor(android.R.attr.textColorSecondary)
    }

    val textSize = when (size) {
        TextSize.SMALL -> 14.sp
        TextSize.MEDIUM -> 16.sp
        TextSize.LARGE -> 20.sp
        TextSize.EXTRA_LARGE -> 24.sp
    }

    val fontWeight = when (weight) {
        TextWeight.REGULAR -> FontWeight.Normal
        TextWeight.SEMI_BOLD -> FontWeight.SemiBold
        TextWeight.BOLD -> FontWeight.Bold
        TextWeight.EXTRA_BOLD -> FontWeight.ExtraBold
    }

    // FontFamily holds just this one font, so the file chosen here decides the typeface drawn, and
    // the FontWeight above must keep naming the same weight.
    val fonts = when (weight) {
        TextWeight.REGULAR -> Font(R.font.averta_regular)
        TextWeight.SEMI_BOLD -> Font(R.font.averta_semibold)
        TextWeight.BOLD -> Font(R.font.averta_bold)
        TextWeight.EXTRA_BOLD -> Font(R.font.averta_extrabold)
    }

    val fontFamily = FontFamily(fonts)

    return TextStyle(
        color = textColor,
        fontSize = textSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        textDecoration = decoration
    )
}

@Composable
fun buildHeaderStyle(
    size: TextSize = TextSize.MEDIUM,
    weight: TextWeight = TextWeight.REGULAR,
): TextStyle {
    // Header sizes sit a step above body sizes: a SMALL header is 20.sp, the same as LARGE body
    // text.
    val textSize = when (size) {
        TextSize.SMALL -> 20.sp
        TextSize.MEDIUM -> 22.sp
        TextSize.LARGE -> 28.sp
        TextSize.EXTRA_LARGE -> 32.sp
    }

    val fontWeight = when (weight) {
        TextWeight.REGULAR -> FontWeight.Normal
        TextWeight.SEMI_BOLD -> FontWeight.SemiBold
        TextWeight.BOLD -> FontWeight.Bold
        TextWeight.EXTRA_BOLD -> FontWeight.ExtraBold
    }

    val fonts = when (weight) {
        TextWeight.REGULAR -> Font(R.font.averta_regular)
        TextWeight.SEMI_BOLD -> Font(R.font.averta_semibold)
        TextWeight.BOLD -> Font(R.font.averta_bold)
        TextWeight.EXTRA_BOLD -> Font(R.font.averta_extrabold)
    }

    val textColor = resolveThemeColor(android.R.attr.textColorPrimary)

    val fontFamily = FontFamily(fonts)

    return TextStyle(
        color = textColor,
        fontSize = textSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        textDecoration = TextDecoration.None
    )
}
