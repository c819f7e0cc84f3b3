/*
 * Defines a reusable composable that draws the left-arrow vector drawable as an icon tinted with
 * the color resolved from the theme's colorPrimary attribute.
 */
package com.lorberia.thrive.screens.contribution.compose

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor

/**
 * Held as a private top-level value, so every use in this file shares one lambda instance instead
 * of building a new one on each call.
 */
private val arrowLeftIconLambda = @Composable { ->
	Icon(
		imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_left),
		contentDescription = "",
		tint = resolveThemeColor(R.attr.colorPrimary)
	)
}
