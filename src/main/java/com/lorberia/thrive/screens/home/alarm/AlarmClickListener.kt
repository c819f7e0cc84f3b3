/*
 * Routes a click on one of the alarm screen's buttons by the id it was built with. Button 1 opens
 * the location editor, button 0 arms or saves the alarm, and any other id navigates to the account
 * home screen. Every branch does nothing while the view model reports that an alarm save is in
 * progress.
 */
package com.lorberia.thrive.screens.home.alarm

import android.os.Build
import android.provider.Settings
import android.view.View
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.screens.home.HomeActivity

/**
 * The fragment is held so each click reads the view model's current state.
 */
class AlarmClickListener(private val fragment: FragmentAlarm, val buttonId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (buttonId) {
            1 -> {

                // A true saving state blocks the click, but a null state does not, because the
                // check is `!= true`.
                if (fragment.viewModel.alarmSavingState.value != true) {
                    fragment.openLocationEditor(true)
                }
            }

            0 -> {

                if (fragment.viewModel.alarmSavingState.value != true) {
                    val alarmModel = fragment.viewModel.alarmModelState.value
                    if (alarmModel == null) {
                        // With no alarm model loaded yet, the click asks for camera permission
                        // instead of saving.
                        fragment.requestCameraPermission()
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!alarmModel.alarmActive) {
                            // An inactive alarm is saved with the SaveAlarmNavigation handler, and
                            // only an active one needs the overlay check below.
                            fragment.viewModel.setAlarm(
                                SaveAlarmNavigation(fragment)
                            )
                        } else if (Settings.canDrawOverlays(fragment.requireContext())) {
                            fragment.viewModel.setAlarm(
                                SaveAlarmSnackbar(fragment)
                            )
                        } else {
                            // An active alarm needs the overlay permission first
                            fragment.overlayDialog?.show(
                                fragment.parentFragmentManager,
                                "Overlay Permission"
                            )
                        }
                    }
                }
            }

            else ->
                if (fragment.viewModel.alarmSavingState.value != true) {
                    // The home container is replaced with the account screen under the tag
                    // FragmentAccountHome.
                    HomeActivity.navigateToFragment(
                        fragment.requireActivity() as HomeActivity,
                        R.id.fl_home,
                        false,
                        "FragmentAccountHome", true
                    )
                }


        }
    }
}
