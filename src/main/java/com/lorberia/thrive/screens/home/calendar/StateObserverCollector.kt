/*
 * Merges eight home and subscription state sources with the app's combine helper and updates the
 * calendar daily view for each combined value. Each handled value updates the forest, the reward
 * snackbar and icon, the journey progress and the check-in section, then caches the journey model.
 * collect() suspends until the combined flow ends, so this runs inside a coroutine of the given
 * scope.
 */
package com.lorberia.thrive.screens.home.calendar

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.utils.combine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.isActive

internal suspend fun CalendarDailyViewBindingFragment.collectHomeState(scope: CoroutineScope) {
    val initStateTrace = mPerformanceTracer.getTrace("app_home_loading")
    val initStateSpan = initStateTrace?.startSpan("initStateObserver")

    val initStateTraceEager = mPerformanceTracer.getTrace("app_home_loading_eager")
    val initStateSpanEager = initStateTraceEager?.startSpan("initStateObserver")

    combine(
        homeViewModel.homeState,
        homeViewModel.loadingState,
        homeViewModel.journeyState,
        homeViewModel.progressState,
        ThriveApplication.getInstance().subscriptionTierState,
        homeViewModel.rewardState,
        homeViewModel.forestState,
        homeViewModel.sectionState
    ) { homeState, isLoading, journeyState, progressState, subscriptionTier, rewardState, forestState, sectionState ->
        if (!scope.isActive) return@combine

        // Values arriving while there is no view are dropped, because everything below touches
        // binding.
        if (view == null) {
            return@combine
        }
        // The spans are finished only after the scope and view checks pass.
        initStateSpan?.finish()

        initStateSpanEager?.finish()


        forestState?.let { forestState ->
            updateForest(forestState)
        }

        if (todayOffset == selectedOffset) {
            updateRewardSnackbar(
                rewardState.startEndTime,
            )
        }

        // The icon is checked only when a reward is available and the icon is already visible.
        // Otherwise it is hidden unless the journey marks a milestone day; a null journey state
        // counts as not a milestone.
        if (rewardState.currentReward?.isAvailable() == true && binding.rewardIcon.isVisible) {
            binding.rewardIcon.isChecked = true
        } else if (journeyState?.isMilestoneDay != true) {
            binding.rewardIcon.isVisible = false
        }

        process(journeyState?.rank, journeyState?.progress, journeyState?.balloonReward)

        // previousWeekRank is read from the cached model before updateUI and refreshCurrentSection
        // run, and it falls back to -1 when no model is cached yet.
        sectionState?.let { sectionState ->
            val previousWeekRank = journeyModel?.currentWeekRank ?: -1
            journeyState?.progress?.let { progressData ->
                updateUI(sectionState, progressData.activeDays, goalDays)
            }
            refreshCurrentSection()

            val currentUnlockedRank = prefManager.getUnlockedSectionWeek()
            // Unlocks when the check-in is done and the stored week hasn't passed the previous
            // rank. For example, stored 3 and rank 3 unlock and save 4; the next value sees 4 > 3
            // and takes the else branch.
            val shouldUnlockSection =
                sectionState.isMorningCheckInDone && currentUnlockedRank <= previousWeekRank

            if (shouldUnlockSection) {
                unlockCheckInSectionIfNeeded(sectionState.isMorningCheckInDone)
                homeViewModel.lockMorningCheckIn(true)
                prefManager.saveUnlockedSectionWeek((previousWeekRank) + 1)
            } else {

                binding.luminaSectionContainer.isGone = isMilestoneDay

                unlockCheckInSectionIfNeeded(sectionState.isMorningCheckInDone)

                if (sectionState.currentRankWeekState != journeyState?.rank) {
                    homeViewModel.lockMorningCheckIn(true)
                }
            }

            if (sectionState.isMorningCheckInDone) {
                binding.luminaSectionContainer.isGone = isMilestoneDay
            }
        }

        // The journey model is cached only once, from the first non-null model; later models don't
        // replace it.
        if (journeyModel == null && journeyState?.model != null) {
            journeyModel = journeyState.model
        }
    }.collect()
}
