/*
 * Hands out the one habits spacer instance, typed as a composable lazy-item lambda.
 */
package com.lorberia.thrive.screens.home.account.reminder

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

val spacerLambda: @Composable (LazyItemScope) -> Unit =
    FragmentDailyReminderHabitsSpacer.instance
