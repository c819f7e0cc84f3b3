/*
 * Reacts to the free-trial snackbar being dismissed by clearing the shared visibility flag in
 * homeViewModel and, while the fragment is visible, overwriting the stored shown-on value with -1.
 */
package com.lorberia.thrive.screens.home.calendar

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.lorberia.thrive.store.SharedPrefManager

internal class FreeTrialSnackbarCallback(private val fragment: CalendarDailyViewBindingFragment) :
    BaseTransientBottomBar.BaseCallback<Snackbar>() {

    override fun onDismissed(snackbar: Snackbar, event: Int) {
        fragment.homeViewModel.freeTrialVisible.value = false

        // When the fragment is hidden, the todayOffset value written by FreeTrialSnackbarShower
        // stays stored.
        if (fragment.isVisible) {
            SharedPrefManager.saveLong(
                fragment.prefManager.context,
                "KEY_FREE_TRIAL_SNACKBAR_SHOWN_ON",
                -1L
            )
        }
    }
}
