/*
 * Deletes a user's stored info through a use case, then awaits the task it returns and removes the
 * signed-in Firebase Auth account. The result reaches the caller through onSuccess or onFailure.
 * The first when posts the shared no-internet error, the second does the account deletion, and the
 * third passes any failed outcome to onFailure.
 */
package com.lorberia.thrive.screens.home

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.user.DeleteUserInfoUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

@Suppress("TooGenericExceptionCaught")
internal suspend fun HomeViewModel.deleteUser(
    userId: String,
    onSuccess: () -> Unit,
    onFailure: (Throwable) -> Unit,
) {
    val result = deleteUserInfoUseCase(DeleteUserInfoUseCase.Params(userId))
    when (result) {
        is Result.Success -> {
            result.data
        }

        is Result.Failure -> when (result.exception) {
            AtomException.NoInternetException -> {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
            else -> result.exception
        }

        is Result.Loading -> Unit
    }

    val outcome = when (result) {
        is Result.Success -> try {
            // If this await throws, the general catch turns the error into a failed outcome, and
            // the last when then calls onFailure.
            result.data.await()
            val currentUser = FirebaseAuth.getInstance().currentUser
            // With no signed-in account there is nothing to remove, so success is reported at
            // once.
            if (currentUser == null) {
                onSuccess()
            } else {
                // If the account deletion fails, onFailure is called here, but the branch still
                // yields the Success result, so the last when makes no second call.
                runCatching { currentUser.delete().await() }
                    .onSuccess { onSuccess() }
                    .onFailure { if (it is CancellationException) throw it; onFailure(it) }
            }
            result
        } catch (e: CancellationException) {
            // This is rethrown before the general catch so that cancellation is not reported as a
            // failure.
            throw e
        } catch (e: Exception) {
            Result.failed(e)
        }

        is Result.Failure -> result
        is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
        is Result.Loading.FromCache -> Result.loadingFromCache()
    }

    when (outcome) {
        is Result.Success -> Unit
        is Result.Failure -> onFailure(outcome.exception)
        is Result.Loading.FromNetwork -> Result.loadingFromNetwork<Unit>(outcome.isCacheFetchSuccessful)
        is Result.Loading.FromCache -> Result.loadingFromCache<Unit>()
    }
}
