/*
 * When the flag in the pair is true, merges the state's article and meditation favorites and
 * starts prefetching them without waiting.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FavoritesPrefetcher(private val viewModel: HomeViewModel) {
  suspend fun invoke(favoritesPair: Pair<HomeViewModel.HomeActivityState?, Boolean>) {
    val activityState = favoritesPair.first
    if (favoritesPair.second) {
      // A null state gives empty sets, so prefetch still runs with an empty list.
      val articleFavorites = activityState?.articleFavorites ?: emptySet<Any>()
      val meditationFavorites = activityState?.meditationFavorites ?: emptySet<Any>()
      // Set union drops favorites present in both sets.
      val allFavorites = articleFavorites + meditationFavorites
      val favoritesList = allFavorites.toList()
      // Because the job belongs to the application scope, cancelling the caller does not stop it.
      ThriveApplication.applicationScope.launch(Dispatchers.Default) {
          viewModel.prefetchFavorites(favoritesList)
      }
    }
  }
}
