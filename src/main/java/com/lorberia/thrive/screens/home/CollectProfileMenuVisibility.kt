/*
 * Mirrors the view model's profile visibility flow onto its navigation menu item, suspending while
 * collecting.
 */
package com.lorberia.thrive.screens.home

import com.atom.habit.meditation.mood.R
import kotlinx.coroutines.flow.collectLatest

    internal suspend fun HomeActivity.collectProfileMenuVisibility() {
        viewModel.profileVisibleFlow.collectLatest {
            binding.navigation.menu.findItem(R.id.action_profile).isVisible = it
        }
    }
