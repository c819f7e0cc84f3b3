/*
 * Composable that draws a full-width notification nudge and routes its dismissal to the fragment's
 * nudge dismiss handler.
 */
package com.lorberia.thrive.screens.home.calendar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun CalendarNudgeContent(fragment: CalendarDailyViewBindingFragment) {
    NotificationNudge(Modifier.fillMaxWidth(), CalendarNudgeDismissHandler(fragment))
}
