package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.user.GameProgressListenerUseCase
import com.lorberia.thrive.domain.usecase.user.OnGameProgressChangeListener
import kotlinx.coroutines.CoroutineScope

/**
 * Registers the given game progress change listener through the view model's use case. If
 * registration fails, only the no-internet error is posted to the application, and the result is
 * not used for anything else.
 */
internal class GameProgressListener(
    private val viewModel: HomeViewModel,
    private val goalPausePollingListener: OnGameProgressChangeListener
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val result = viewModel.gameProgressListenerUseCase(
            GameProgressListenerUseCase.Params(listener = goalPausePollingListener)
        )
        if (result is Result.Failure) {
            // Only a missing connection is reported; other failures are ignored
            if (result.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
        }
    }
}
