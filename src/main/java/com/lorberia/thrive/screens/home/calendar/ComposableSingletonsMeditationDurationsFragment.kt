package com.lorberia.thrive.screens.home.calendar

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.atom.habit.meditation.mood.R

// Back arrow icon used by the meditation durations screen
@JvmField
val backArrowIcon: @Composable () -> Unit = {
    Icon(imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_left), contentDescription = "")
}
