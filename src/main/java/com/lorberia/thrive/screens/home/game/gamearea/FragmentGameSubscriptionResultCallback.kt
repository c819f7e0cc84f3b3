/*
 * Reacts to an activity result: when the result is OK and its data reports a subscription, it
 * shows a sliding confetti snackbar announcing unlocked paths and logs an analytics event.
 */
package com.lorberia.thrive.screens.home.game.gamearea

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.atom.habit.meditation.mood.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.lorberia.thrive.common.ui.view.AtomImageSnackbar
import com.lorberia.thrive.helpers.AnalyticsManager

internal class FragmentGameSubscriptionResultCallback(
    private val game: FragmentGame,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // With no result data the Elvis operator returns early; with data but no extra, the
            // default false means nothing is shown.
            val isSubscribed: Boolean = result.data?.getBooleanExtra("IS_SUBSCRIBED", false)
                ?: return
            with(game) {
                if (isSubscribed) {
                    AtomImageSnackbar.make(
                        binding.root,
                        getString(R.string.path_unlock_toast_title),
                        getString(R.string.path_unlock_toast_message),
                        R.drawable.ic_confeti,
                        0,
                    )
                        .setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE)
                        .show()
                    // The event's property names this fragment as the screen that launched the
                    // flow.
                    AnalyticsManager.trackEventWithProperties(
                        "sR_multipleScreens_allPathsUnlockedToast",
                        mutableMapOf("launchSourceScreen" to "FragmentGame"),
                    )
                }
            }
        }
    }
}
