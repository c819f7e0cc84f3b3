package com.lorberia.thrive.common.ui.compose.text

/** Weight of the averta font a text style uses (buildTextStyle, buildHeaderStyle). */
enum class TextWeight {
    REGULAR,
    SEMI_BOLD,
    BOLD,
    EXTRA_BOLD
}
