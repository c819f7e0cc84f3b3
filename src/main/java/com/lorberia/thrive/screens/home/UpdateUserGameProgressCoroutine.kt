/*
 * Waits for a signed-in Firebase user, then creates or updates that user's game progress and
 * publishes it. The wait polls FirebaseAuth on the IO dispatcher every delayMillis, so the call
 * does not return while nobody is signed in. The use case result holds a task that is awaited for
 * the progress. The progress is stored in mutableGameProgress before forest info is fetched for
 * its id.
 */
package com.lorberia.thrive.screens.home

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.user.CreateOrUpdateUserGameProgressUseCase
import com.lorberia.thrive.models.game.UserGameProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Creates or updates the user's game progress once a user is signed in.
 * */
internal suspend fun HomeViewModel.updateUserGameProgressCoroutine(
    delayMillis: Long
) {
    withContext(Dispatchers.IO) {
        var loggedInAuthUser = FirebaseAuth.getInstance().currentUser
        while (loggedInAuthUser?.uid == null) {
            Timber.d("Waiting for user to login")
            delay(delayMillis)
            loggedInAuthUser = FirebaseAuth.getInstance().currentUser
        }
    }

    val userId = requireNotNull(FirebaseAuth.getInstance().currentUser).uid
    val op =
        createOrUpdateUserGameProgressUseCase.invoke(
            CreateOrUpdateUserGameProgressUseCase.Params(userId)
        )
    when (op) {
        is Result.Success -> {
            try {
                val userGameProgress: UserGameProgress = op.data.await()
                mutableGameProgress.value = userGameProgress
                mutableGameProgress.postValue(userGameProgress)

                // Launched in the application scope, so the forest fetch is not tied to the view
                // model's lifetime.
                ThriveApplication.applicationScope.launch(Dispatchers.IO) {
                    getForestInfo(uid = requireNotNull(userGameProgress.id))
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to set user game progress")
                Result.failed<Unit>(e)
            }
        }
        is Result.Failure -> {
            // No-connection failures go to the app-wide error channel; others are only logged.
            if (op.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            } else {
                Timber.e(op.exception, "Failed to create or update user game progress")
            }
        }

        is Result.Loading.FromNetwork -> {
            Result.loadingFromNetwork<Unit>(op.isCacheFetchSuccessful)
        }

        is Result.Loading.FromCache -> {
            Result.loadingFromCache<Unit>()
        }
    }
}
