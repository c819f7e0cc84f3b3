/*
 * Creates or updates the given reminder through the use case and returns what the chained calls
 * return. A no-internet failure is also posted app-wide.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.domain.usecase.reminder.CreateUpdateReminderUseCase
import com.lorberia.thrive.models.ritual.UserReminder

internal suspend fun HomeViewModel.updateReminderLaunch(reminder: UserReminder) =
    createUpdateReminderUseCase(CreateUpdateReminderUseCase.Params(reminder))
        .doOnFailure { if (it == AtomException.NoInternetException) ThriveApplication.postNoInternetError(it) }
        .doOnSuccess { }
