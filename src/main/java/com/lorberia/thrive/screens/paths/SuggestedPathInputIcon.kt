/*
 * Supplies the close icon for the suggested-path input as a composable lambda, drawn from a vector
 * resource and tinted with the theme's primary text color.
 */
package com.lorberia.thrive.screens.paths

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor

/**
 * Held as a lambda value, so it can be passed directly as a composable slot argument.
 */
val SuggestedPathInputIcon: @Composable () -> Unit = {
    Icon(
        imageVector = ImageVector.vectorResource(R.drawable.ic_close_flow),
        contentDescription = "",
        tint = resolveThemeColor(android.R.attr.textColorPrimary),
    )
}
