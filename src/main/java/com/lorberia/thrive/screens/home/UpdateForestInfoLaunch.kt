/*
 * Sends the collected plant ids for the current game progress. On success it awaits the returned
 * task and stores the result in forestInfo. With no progress id loaded, it returns at once and
 * sends nothing.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.usergame.UpdateAndGetForestInfoUseCase
import kotlinx.coroutines.tasks.await

internal suspend fun HomeViewModel.updateForestInfoLaunch(collectedPlantIds: List<String>) {
    val userGameProgressId =
        userGameProgress.value?.id
            ?: return

    val result = updateAndGetForestInfoUseCase(
        UpdateAndGetForestInfoUseCase.Params(
            userGameProgressId,
            collectedPlantIds = collectedPlantIds
        )
    )
        .doOnFailure { if (it == AtomException.NoInternetException) ThriveApplication.postNoInternetError(it) }
        .doOnSuccess { }

    // Await the returned task; a failure while awaiting is wrapped as a failed result
    when (result) {
        is Result.Success -> try {
            // await suspends until the task completes and rethrows its failure, which the catch
            // below receives.
            this.forestInfo.value = result.data.await()
        } catch (e: Exception) {
            // When await fails, forestInfo keeps its previous value.
            Result.failed<Unit>(e)
        }
        is Result.Failure -> Unit
        is Result.Loading.FromNetwork -> Result.loadingFromNetwork<Unit>(result.isCacheFetchSuccessful)
        is Result.Loading.FromCache -> Result.loadingFromCache<Unit>()
    }
}
