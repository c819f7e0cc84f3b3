/*
 * Mirrors the view model's habit-coach visibility flow onto its navigation menu item, suspending
 * while collecting.
 */
package com.lorberia.thrive.screens.home

import com.atom.habit.meditation.mood.R
import kotlinx.coroutines.flow.collectLatest

    internal suspend fun HomeActivity.collectHabitCoachMenuVisibility() {
        viewModel.habitCoachVisibleFlow.collectLatest {
            binding.navigation.menu.findItem(R.id.action_habit_coach).isVisible = it
        }
    }
