/*
 * Extension helpers that run a SuspendUseCase through execute, route the Result to callbacks and
 * always return that Result. A no-internet failure may be posted through ThriveApplication instead
 * of reaching onFailure. The retry helper falls back to the use case's flow when the first execute
 * fails.
 */
package com.lorberia.thrive.common.usecase

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.firstSuccessOrFailureFromRemote

/**
 * Loading results call neither callback.
 */
suspend fun <R, Params : BaseUseCase.Parameters> SuspendUseCase<R, Params>.launch(
    parameters: Params,
    showErrorInDialogOnFailure: Boolean = true,
    onFailure: (Exception) -> Unit = SuspendUseCaseDefaultOnFailure(),
    onSuccess: (R) -> Unit,
): Result<R> {
    val result = execute(parameters)
    if (result is Result.Failure) {
        val exception = result.exception
        if (exception == AtomException.NoInternetException) {
            // When the flag is true, the no-internet exception goes to onFailure; when it is
            // false, the exception is posted app-wide and onFailure is skipped.
            if (showErrorInDialogOnFailure) {
                onFailure(exception)
            } else {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
        } else {
            onFailure(exception)
        }
    } else if (result is Result.Loading) {
        // do nothing
    } else if (result is Result.Success) {
        onSuccess(result.data)
    }
    return result
}

/**
 * Unlike launch, a no-internet failure is always posted and never reaches onFailure, and success
 * triggers no callback.
 */
suspend fun <R, Params : BaseUseCase.Parameters> SuspendUseCase<R, Params>.launchAndGetTerminalState(
    parameters: Params,
    onFailure: (Exception) -> Unit = TerminalStateDefaultOnFailure(),
): Result<R> {
    val result = execute(parameters)
    if (result is Result.Failure) {
        val exception = result.exception
        if (exception == AtomException.NoInternetException) {
            ThriveApplication.postNoInternetError(AtomException.NoInternetException)
        } else {
            onFailure(exception)
        }
    } else if (result is Result.Loading) {
        // do nothing
    } else if (result is Result.Success) {
        val data = result.data
    }
    return result
}

/**
 * Success is rewrapped and loading states are passed on. Any Exception thrown by execute or by the
 * flow fallback becomes a failed Result.
 */
suspend fun <R, Params : BaseUseCase.Parameters> SuspendUseCase<R, Params>.firstSuccessOrFailureWithRetryFromRemote(parameters: Params): Result<R> {
    return try {
        val result = execute(parameters)
        when (result) {
            is Result.Success -> Result.Success(result.data)
            is Result.Failure -> {
                result.exception
                // Only a failed first attempt reaches the flow, and its outcome is returned as is.
                val flow = invokeWithFlow(parameters)
                flow.firstSuccessOrFailureFromRemote()
            }

            is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
            is Result.Loading.FromCache -> Result.loadingFromCache()
        }
    } catch (e: Exception) {
        Result.failed(e)
    }
}
