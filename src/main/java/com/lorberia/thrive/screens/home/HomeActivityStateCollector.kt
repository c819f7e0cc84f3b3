/*
 * Suspends until the app data model emits a non-null home activity state, then passes that first
 * state's article and meditation tasks to the view model.
 */
package com.lorberia.thrive.screens.home

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class HomeActivityStateCollector(private val viewModel: HomeViewModel) {
  suspend fun invoke() {
    viewModel
        .appDataModel
        .homeActivityState
        .filterNotNull()
        .first()
        ?.run { viewModel.updateActivityState(articleTasks, meditationTasks) }
  }
}
