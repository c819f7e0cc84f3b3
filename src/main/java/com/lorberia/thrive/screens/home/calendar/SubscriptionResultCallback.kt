/*
 * On RESULT_OK it reads the IS_SUBSCRIBED extra. Only when that extra is true does it resync the
 * subscription and show the path-unlock toast.
 */
package com.lorberia.thrive.screens.home.calendar

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.lorberia.thrive.ThriveApplication

internal class SubscriptionResultCallback(
    private val context: CalendarDailyViewBindingFragment
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // A missing intent or a missing extra both yield false, so nothing happens.
            val isSubscribed = data?.getBooleanExtra("IS_SUBSCRIBED", false) == true

            if (isSubscribed) {
                ThriveApplication.getInstance().syncSubscription()
                context.showPathUnlockToast()
            }
        }
    }
}
