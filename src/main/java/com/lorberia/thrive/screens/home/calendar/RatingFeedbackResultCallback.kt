/*
 * Handles the result of the rating feedback screen. On RESULT_OK it shows a thank-you snackbar
 * over the fragment's root view and records an analytics event. Any other result code, including a
 * cancel, does nothing.
 */
package com.lorberia.thrive.screens.home.calendar

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.atom.habit.meditation.mood.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.lorberia.thrive.common.ui.view.AtomImageSnackbar
import com.lorberia.thrive.helpers.AnalyticsManager

internal class RatingFeedbackResultCallback(
    private val context: CalendarDailyViewBindingFragment
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val snackbar = AtomImageSnackbar.make(
                view = context.binding.root,
                title = "Thank you for your feedback",
                message = "We appreciate it :)",
                icon = R.drawable.ic_feature_request,
                duration = 0
            )
            snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE)
            snackbar.show()
            // The event is recorded only on the success path, after the snackbar is shown.
            AnalyticsManager.trackEvent("sR_homeScreen_ratingFeedbackToast")
        }
    }
}
