/*
 * Holds two composable lambdas that draw button labels, each padded 12dp on both sides; "NOT NOW"
 * uses the secondary text color and "TURN ON" the default style from buildTextStyle.
 */
package com.lorberia.thrive.screens.home.calendar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle

/**
 * The RowScope receiver lets the lambda be passed directly as the content slot of a Material3
 * Button.
 */
@JvmField
val notNowButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        modifier = Modifier.padding(horizontal = 12.dp),
        style = buildTextStyle(
            color = TextColor.SECONDARY
        ),
        text = "NOT NOW"
    )
}

@JvmField
val turnOnButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        modifier = Modifier.padding(horizontal = 12.dp),
        style = buildTextStyle(),
        text = "TURN ON"
    )
}
