/*
 * Cancels the scheduled daily alarm through scheduleAlarm(false), then has HomeActivity show
 * FragmentAccountDetails in fl_home with a back-stack entry.
 */
package com.lorberia.thrive.screens.home.alarm

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.screens.home.HomeActivity

internal class SaveAlarmNavigation(private val fragment: FragmentAlarm) : () -> Unit {
    override fun invoke() {
        fragment.scheduleAlarm(false)
        (fragment.requireActivity() as HomeActivity).navigateToFragment(
            containerId = R.id.fl_home,
            fullScreen = false,
            fragmentClass = "FragmentAccountDetails",
            addToBackTrack = true
        )
    }
}
