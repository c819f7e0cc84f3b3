/*
 * Collects favourite task results and splits them into article and meditation sets on the home
 * view model. A failure logs the exception and clears both sets, loading is ignored, and a success
 * replaces both sets.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.home.toArticleTaskModel
import com.lorberia.thrive.domain.model.home.toMeditationTaskModel
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class SyncFavoritesCollector(private val homeViewModel: HomeViewModel) : FlowCollector<Result<List<BaseTaskModel>>> {
    override suspend fun emit(value: Result<List<BaseTaskModel>>) {
        when (value) {
            is Result.Failure -> {
                Timber.d(value.exception)
                // Both sets are cleared on failure, so favourites from an earlier emission are not
                // kept.
                homeViewModel.updateActivityState(favoriteJourneyModels = emptySet<Any>(), favoriteMeditationModels = emptySet<Any>())
            }
            is Result.Loading -> {}
            is Result.Success -> {
                // Tasks whose taskType is neither ARTICLE nor MEDITATION are dropped. toSet
                // removes any converted models that are equal to each other.
                homeViewModel.updateActivityState(
                    favoriteJourneyModels = value.data.filter { it.taskType == "ARTICLE" }.map { it.toArticleTaskModel() }.toSet(),
                    favoriteMeditationModels = value.data.filter { it.taskType == "MEDITATION" }.map { it.toMeditationTaskModel() }.toSet()
                )
            }
        }
    }
}
