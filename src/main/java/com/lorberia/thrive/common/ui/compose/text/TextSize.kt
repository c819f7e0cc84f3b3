package com.lorberia.thrive.common.ui.compose.text

/** Size step of a text style; buildTextStyle and buildHeaderStyle map each to their own sp value. */
enum class TextSize {
    SMALL,
    MEDIUM,
    LARGE,
    EXTRA_LARGE
}
