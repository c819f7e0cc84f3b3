/*
 * Saves by arming the daily alarm, showing a fading image snackbar that says whether it first
 * rings today or tomorrow and at what time, then opening FragmentAccountDetails in fl_home with a
 * back-stack entry.
 */
package com.lorberia.thrive.screens.home.alarm

import com.atom.habit.meditation.mood.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.lorberia.thrive.common.ui.view.AtomImageSnackbar
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.home.HomeActivity
import java.util.Calendar

internal class SaveAlarmSnackbar(private val fragment: FragmentAlarm) : () -> Unit {
    override fun invoke() {
        // Scheduling falls back to the default model when none is loaded, but the message does
        // not: with a null model the snackbar text is empty.
        fragment.scheduleAlarm(true)
        AtomImageSnackbar.make(
            fragment.binding.root,
            fragment.getString(R.string.alarm_toast_title),
            // Schedule alarm message
            fragment.viewModel.alarmModel.value?.let {
                // Repeats scheduleAlarm's day rule so the text matches the trigger, with an equal
                // minute counting as passed: at 21:15 an alarm at 07:00 reads tomorrow, and one at
                // 22:00 reads today.
                val alarm = it
                val hour =  alarm.timeHours
                val minute = alarm.timeMinutes
//  Create a calendar object set to the alarm time
                val alarmTime = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, minute)
                    set(Calendar.SECOND, 0)
                }
// Create a calendar object set to the current time
                val currentTime = Calendar.getInstance().apply {
                    set(Calendar.SECOND, 0)
                }
// Compare the alarm time to the current time
                val result =  if (currentTime.timeInMillis>=alarmTime.timeInMillis) {"tomorrow"} else {"today"}
                // Fills alarm_toast_message with the day word and the time formatted by Utils.
                fragment.getString(
                    R.string.alarm_toast_message,
                    result,
                    Utils.formatTimeWithPeriod(it.timeHours, it.timeMinutes)
                )
            } ?: "",
            R.drawable.ic_alarm,
            0
        ).apply {
            setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE)
        }.show()
        (fragment.requireActivity() as HomeActivity).navigateToFragment(
            containerId = R.id.fl_home,
            fullScreen = false,
            fragmentClass = "FragmentAccountDetails",
            addToBackTrack = true
        )
    }
}
