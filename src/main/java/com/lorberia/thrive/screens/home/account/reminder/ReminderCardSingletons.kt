package com.lorberia.thrive.screens.home.account.reminder

import androidx.compose.runtime.Composable

/**
 * Exposed as a plain composable lambda, so callers depend only on the type.
 */
val editIconLambda: @Composable () -> Unit = ReminderCardEditIcon.instance
