package com.lorberia.thrive.screens.home.account.reminder

import androidx.compose.runtime.Composable

/**
 * Exposed as a plain composable lambda, so callers depend only on the type. The icon is called
 * inside it, as the Compose compiler gives a class of a composable function type no bridge to be
 * called through that type.
 */
val editIconLambda: @Composable () -> Unit = { ReminderCardEditIcon.instance() }
