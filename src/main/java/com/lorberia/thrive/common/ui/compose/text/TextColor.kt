package com.lorberia.thrive.common.ui.compose.text

/** Theme text colour of a body text style: textColorPrimary or textColorSecondary. */
enum class TextColor {
    PRIMARY,
    SECONDARY
}
