/*
 * Supplies a row-scoped composable that shows a semi-bold, secondary-colored "SKIP" label.
 */
package com.lorberia.thrive.screens.survey

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle

/**
 * The RowScope receiver matches the content slot type of Material buttons.
 */
internal val skipButtonLambda: @Composable RowScope.() -> Unit = { 
    Text(text = "SKIP", style = buildTextStyle(weight = TextWeight.SEMI_BOLD, color = TextColor.SECONDARY))
}
