/*
 * Holds a reusable composable that draws the close icon, tinted with the theme's primary text
 * color.
 */
package com.lorberia.thrive.screens.survey

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor

internal val closeIconLambda: @Composable () -> Unit = { 
    Icon(imageVector = ImageVector.vectorResource(id = R.drawable.ic_close_flow), contentDescription = "Close Survey", tint = resolveThemeColor(android.R.attr.textColorPrimary))
}
