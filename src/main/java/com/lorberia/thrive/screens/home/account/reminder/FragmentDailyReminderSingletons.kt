/*
 * Publishes the shared spacer and add-icon instances as composable lambda values, so callers
 * depend on function types rather than classes.
 */
package com.lorberia.thrive.screens.home.account.reminder

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

val leadingSpacerLambda: @Composable (LazyItemScope) -> Unit =
    FragmentDailyReminderLeadingSpacer.instance

val addIconLambda: @Composable () -> Unit = FragmentDailyReminderAddIcon.instance

val trailingSpacerLambda: @Composable (LazyItemScope) -> Unit =
    FragmentDailyReminderTrailingSpacer.instance
