/*
 * After a 400 ms pause, sets the badge flag on the home nav item and switches to the game tab, in
 * both the view model and the bottom navigation.
 */
package com.lorberia.thrive.screens.home

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.ActivityHomeBinding
import kotlinx.coroutines.delay

class DelayedTabSelector(
    private val activity: HomeActivity,
    private val vm: HomeViewModel,
    private val binding: ActivityHomeBinding
) {
    suspend operator fun invoke() {
        // Cancelling the caller during this pause skips every step below.
        delay(400)
        activity.run {
            activity.setNavBadge(R.id.action_home, true)
            vm.selectedItemId = R.id.action_game
            binding.bottomNavigation.selectedItemId = R.id.action_game
        }
    }
}
