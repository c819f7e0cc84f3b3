package com.lorberia.thrive.screens.subscription.compose.trial

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildHeaderStyle
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle

/**
 * The tint is a fixed color resource, not a theme attribute.
 */
val closeIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = ImageVector.vectorResource(R.drawable.ic_close_flow),
        contentDescription = "",
        tint = colorResource(R.color.black_1000),
    )
}

/**
 * The RowScope receiver means this can only be invoked inside a Row-scoped content slot.
 */
val viewAllPlansLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "View all plans",
        style = buildTextStyle(
            weight = TextWeight.BOLD,
            color = TextColor.SECONDARY
        )
    )
}

/**
 * These three Texts share one RowScope, so they lay out side by side as a single headline. The
 * trailing spaces in "Your " and "Free " are the only word gaps. The middle word differs only by
 * its color override.
 */
val trialHeadlineLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "Your ",
        style = buildHeaderStyle(
            size = TextSize.LARGE,
            weight = TextWeight.EXTRA_BOLD
        ),
    )

    Text(
        text = "Free ",
        style = buildHeaderStyle(
            size = TextSize.LARGE,
            weight = TextWeight.EXTRA_BOLD
        ),
        color = colorResource(R.color.bg_button)
    )

    Text(
        text = "7-day Trial",
        style = buildHeaderStyle(
            size = TextSize.LARGE,
            weight = TextWeight.EXTRA_BOLD
        )
    )
}
