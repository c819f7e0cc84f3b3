/*
 * Collects the id of every task and the favorite URI of the tasks that have one, then passes both
 * lists to the view model's prefetchFavoritesContentUseCase. A no-internet failure is posted to
 * the application.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.usecase.journey.PrefetchFavoritesContentUseCase

class HomeViewModelPrefetchFavorites(
    private val viewModel: HomeViewModel,
    private val tasks: List<BaseTaskModel>,
) {

    suspend fun run() {
        // The two lists can differ in length. Every task adds its id, but a task whose favoriteUri
        // is null adds no URI, so three tasks with one missing URI give three ids and two URIs.
        val params = PrefetchFavoritesContentUseCase.Params(
            tasks.map { it.id.toString() },
            tasks.mapNotNull { it.favoriteUri },
        )

        val result =
            viewModel.prefetchFavoritesContentUseCase(params)

        if (result is Result.Failure) {
            when (result.exception) {
                AtomException.NoInternetException -> ThriveApplication.postNoInternetError(
                    result.exception
                )
                else -> result.exception
            }
        } else if (result is Result.Success) {
            result.data
        }
    }
}
