/*
 * When the status reports a completed journey, saves its title in shared preferences and starts
 * assigning a new journey, unless a switch is already running.
 */
package com.lorberia.thrive.screens.home

import androidx.lifecycle.viewModelScope
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PreviousJourneyCollector(private val viewModel: HomeViewModel) {
  suspend fun invoke(previousJourneyStatus: Pair<Boolean, String>) {
    if (previousJourneyStatus.first) {
      SharedPrefManager.saveString(
          SharedPrefManager.getInstance().context,
          "PREF_PREVIOUSLY_COMPLETED_JOURNEY_TITLE",
          previousJourneyStatus.second)
      // A null or finished switch job lets a new one start; while one is active, a repeated signal
      // only re-saves the title.
      if (viewModel.switchJourneyJob == null || viewModel.switchJourneyJob?.isActive == false) {
        PerformanceTracer.getInstance().recordTrace("pathAllocation", emptyMap())
        // Any running home load is cancelled before the new assignment begins.
        viewModel.homeLoadJob?.cancel()
        viewModel.switchJourneyJob =
            viewModel
                .viewModelScope
                .launch(Dispatchers.Default) { viewModel.assignNewJourney() }
                .apply {
                  // The handler runs once assignment ends, whether it completes, fails or is
                  // cancelled.
                  invokeOnCompletion(
                      viewModel::assignNewJourneyCompletionHandler
                  )
                }
      }
    }
  }
}
