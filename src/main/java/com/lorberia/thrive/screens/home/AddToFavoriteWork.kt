/*
 * Adds one favorite task for the current user through the view model's use case. A no-internet
 * failure is passed to the application. On success it waits for the returned task, then emits a
 * favorite-added event carrying the base task's title.
 */
package com.lorberia.thrive.screens.home

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.favorites.FavoriteTask
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.usecase.favorites.AddFavoriteTasksUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

internal class AddToFavoriteWork(
  private val viewModel: HomeViewModel,
  private val favoriteTask: FavoriteTask,
  private val baseTask: BaseTaskModel
) {
  suspend operator fun invoke() {
    // With no signed-in user, the nullable uid becomes the string "null".
    val params =
        AddFavoriteTasksUseCase.Params(
            FirebaseAuth.getInstance().currentUser?.uid.toString(),
            listOf(favoriteTask)
        )

    val result = viewModel.addFavoriteTasksUseCase(params)
    if (result is Result.Failure) {
      val exception = result.exception
      // Only the no-internet failure is posted; other failures stop here.
      if (exception == AtomException.NoInternetException)
          ThriveApplication.postNoInternetError(exception)
      else exception
    }

    // Only a successful result is acted upon; the mapped results are discarded.
    when (result) {
      is Result.Success ->
          try {
            // Suspends until the returned task completes; a failed task throws here, so no event
            // is emitted.
            result.data.await()
            viewModel.favoriteAddedEvents.emit(true to baseTask.title)
          } catch (e: Exception) {
            // Cancellation is rethrown so the general catch does not absorb it.
            if (e is CancellationException) throw e
            Result.failed<Unit>(e)
          }
      is Result.Failure -> Unit
      is Result.Loading.FromNetwork -> Result.loadingFromNetwork<Unit>(result.isCacheFetchSuccessful)
      is Result.Loading.FromCache -> Result.loadingFromCache<Unit>()
    }
  }
}
