/*
 * On a successful shop result, resyncs the subscription, shows the path-unlock toast and dismisses
 * any free-trial snackbar. Other result codes are ignored.
 */
package com.lorberia.thrive.screens.home.calendar

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.lorberia.thrive.ThriveApplication

internal class ShopResultCallback(
    private val context: CalendarDailyViewBindingFragment
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            ThriveApplication.getInstance().syncSubscription()
            context.showPathUnlockToast()
            // The snackbar may be null if none is showing.
            context.freeTrialSnackbar?.dismiss()
        }
    }
}
