/*
 * Collects the home state, cancelling work for an emission when a newer one arrives. Each state
 * raises the stored progress flags, refreshes the tabs and reward count, records the highest
 * completed meditation day, preloads web views and picks the coin icon. The first-task flag, M1
 * and the stored day only ever rise, and keep their earlier values when a new state would lower
 * them.
 */
package com.lorberia.thrive.screens.home

import androidx.lifecycle.lifecycleScope
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.domain.model.user.multiplierOn
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.max

suspend fun HomeActivity.observeHomeActivityState() {
    viewModel.homeActivityStateFlow.collectLatest { homeActivityState ->

        SharedPrefManager.getInstance().setFirstTaskDone(
            SharedPrefManager.getInstance().isFirstTaskDone() || (homeActivityState?.meditationTasks?.any { (it as BaseTaskModel).state == State.COMPLETE } == true || homeActivityState?.articleTasks?.any { (it as BaseTaskModel).state == State.COMPLETE } == true))

        // Runs after the flag update so the tabs and the header's coins reflect this emission.
        refreshHomeTabs(SharedPrefManager.getInstance().isFirstTaskDone())
        updateRewardCount()

        homeActivityState?.meditationTasks?.apply {
            if (isNotEmpty()) {
                (first() as BaseTaskModel).apply {
                    // Only the first meditation task is read. Rank 1 sets M1 once that task is
                    // complete, and any higher rank sets it outright.
                    if (journeySectionRank == 1L) {
                        SharedPrefManager.getInstance().setM1(
                            state == State.COMPLETE || SharedPrefManager.getInstance().isM1())
                    } else if (journeySectionRank > 1L) {
                        SharedPrefManager.getInstance().setM1(true)
                    }
                    // An unfinished task counts as the day before it, so rank 3 in progress gives
                    // 2 and rank 3 complete gives 3.
                    val completedDay = if (state == State.COMPLETE) journeySectionRank else {
                        journeySectionRank - 1
                    }
                    SharedPrefManager.getInstance().apply {
                        SharedPrefManager.saveLong(
                            context,
                            "completed_med_day",
                            max(completedDay, sharedPreferences.getLong("completed_med_day", 0L))
                        )
                    }
                }
                lifecycleScope.launch(Dispatchers.Main) {
                    PreloadWebViews(this@observeHomeActivityState)
                }
            }
        }

        gameProgressHeader.ivCoin.apply {
            // The boosted coin shows when the multiplier for the section after the current one is
            // above 1.
            setImageResource(
                if ((homeActivityState?.dayCompletionMap as Map<Int, Map<String, Float>>?).multiplierOn((viewModel.currentSectionRank) + 1) > 1f) R.drawable.ic_habit_coin_boosted else R.drawable.ic_habit_coin
            )
        }
    }
}
