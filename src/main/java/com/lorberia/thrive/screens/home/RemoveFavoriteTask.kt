/*
 * Removes one task from the user's favorites through the remove use case. Once that succeeds, it
 * drops the task from the article and meditation favorite sets held in the activity state and
 * reports the removal through favoriteStatusFlow. A failed call changes no local state.
 */
package com.lorberia.thrive.screens.home

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.usecase.favorites.RemoveFavoriteTasksUseCase

class RemoveFavoriteTask(private val viewModel: HomeViewModel, private val task: BaseTaskModel) {
    suspend fun run() {
        // Sends a single-item id list under the current user's uid.
        val result = viewModel.removeFavoriteTasksUseCase(
            RemoveFavoriteTasksUseCase.Params(
                FirebaseAuth.getInstance().currentUser?.uid
                    .toString(), listOf(task.id.toString())
            )
        )
        when (result) {
            is Result.Failure -> {
                // Only a no-internet failure is surfaced, app-wide; other failures and both
                // loading states are ignored.
                if (result.exception == AtomException.NoInternetException) {
                    ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                }
            }
            is Result.Loading.FromCache -> {}
            is Result.Loading.FromNetwork -> {}
            is Result.Success -> {
                // remove the task from the favorites
                val articles = viewModel.activityState.value?.articleFavorites?.filter {
                    (it as BaseTaskModel).id != task.id
                }?.toSet()
                // Both sets are filtered by id, so the task goes whichever list holds it; each
                // element is cast to BaseTaskModel, and a missing state or set stays null.
                val meditations = viewModel.activityState.value?.meditationFavorites?.filter {
                    (it as BaseTaskModel).id != task.id
                }?.toSet()
                // State is updated before the notification below so anything reacting to it reads
                // the new favorite sets.
                viewModel.updateActivityState(
                    articleFavorites = articles,
                    meditationFavorites = meditations,
                )
                // notify that the task was removed
                viewModel.favoriteStatusFlow.emit(Pair(false, task.title))
            }
        }
    }
}
