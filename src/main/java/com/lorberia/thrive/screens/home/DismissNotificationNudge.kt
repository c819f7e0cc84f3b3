/*
 * Updates all of the user's reminders through the view model's use case and, if that fails,
 * reports only a missing internet connection to the application.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.reminder.UpdateAllUserRemindersUseCase
import kotlinx.coroutines.CoroutineScope

internal class DismissNotificationNudge(
    private val viewModel: HomeViewModel,
    private val dismiss: Boolean
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // The same dismiss flag fills both boolean parameters, so a single call sets both to true
        // or both to false.
        val result = viewModel.updateAllUserRemindersUseCase(
            UpdateAllUserRemindersUseCase.Params(viewModel.userId, dismiss, dismiss)
        )
        if (result is Result.Failure) {
            // Only a missing connection is reported; other failures are ignored
            if (result.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
        }
    }
}
