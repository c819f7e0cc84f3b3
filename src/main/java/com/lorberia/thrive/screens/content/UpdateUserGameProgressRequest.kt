/*
 * Sends game progress through the view model's update use case and only acts on failures. A
 * no-internet failure is posted app-wide through ThriveApplication, and any other failure is
 * dropped silently.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.user.UpdateUserGameProgressUseCase
import com.lorberia.thrive.models.game.UserGameProgress

suspend fun ContentFlowViewModel.updateUserGameProgressRequest(userGameProgress: UserGameProgress) {
    // Suspends until the use case returns. Loading and Success results lead to no further action
    // here.
    when (val result = updateUserGameProgressUseCase(
        UpdateUserGameProgressUseCase.Params(userGameProgress)
    )) {
        is Result.Failure -> {
            val exception = result.exception
            if (exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
        }
        is Result.Loading -> Unit
        is Result.Success -> {
            result.data
        }
    }
}
