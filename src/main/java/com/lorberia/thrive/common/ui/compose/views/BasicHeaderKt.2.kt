package com.lorberia.thrive.common.ui.compose.views

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor

/**
 * Held as a composable lambda so it can be passed straight into a slot; the tint follows the
 * theme's primary color.
 */
val basicHeaderLambda = @Composable {
    Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_left),
        contentDescription = "",
        tint = resolveThemeColor(R.attr.colorPrimary)
    )
}
