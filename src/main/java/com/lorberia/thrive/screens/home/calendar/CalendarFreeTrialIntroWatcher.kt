/*
 * Opens the free trial intro screen from the home view model's free-trial flag while the fragment
 * is at least started. It acts only on today's page and at most once per day offset, because the
 * day is saved to preferences before launching. Later emissions on that day are skipped. After
 * each launch attempt it shows the fragment's free trial snackbar.
 */
package com.lorberia.thrive.screens.home.calendar

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.screens.intro.FeatureIntroActivity
import com.lorberia.thrive.screens.intro.FeatureIntroViewModel

internal class CalendarFreeTrialIntroWatcher(private val fragment: CalendarDailyViewBindingFragment) {
    suspend operator fun invoke() = fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.homeViewModel.shouldShowFreeTrialIntro.collect { showFreeTrial ->
            val freeTrialIntroShownOn = fragment.prefManager.getFreeTrialIntroShownOn()
            if (showFreeTrial && fragment.todayOffset == fragment.selectedOffset) {
                // Show the free trial intro only if it has not been shown today. The value can be -ve, so we check < todayOffset.
                if (freeTrialIntroShownOn < fragment.todayOffset) {
                    // Saved before launching, so a failed launch is not retried until todayOffset
                    // grows.
                    fragment.prefManager.setFreeTrialIntroShownOn(fragment.todayOffset.toLong())

                    // The extras name the raw resource the intro plays and the feature it
                    // introduces.
                    val freeTrialIntroIntent = Intent(fragment.requireContext(), FeatureIntroActivity::class.java).apply {
                        putExtra("com.lorberia.thrive.screens.intro.INTRO_TASK_RESOURCE_ID", R.raw.free_trial_intro)
                        putExtra("com.lorberia.thrive.screens.intro.INTRO_FEATURE", FeatureIntroViewModel.IntroFeature.FREE_TRIAL)
                    }

                    // Failures while launching the intro are ignored
                    runCatching {
                        // The result returns through the fragment's subscriptionResult launcher.
                        // If launching throws, the slide animation is skipped, but the snackbar
                        // still shows.
                        fragment.subscriptionResult.launch(freeTrialIntroIntent)
                        fragment.requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay_still)
                    }

                    fragment.showFreeTrialSnackbar()
                }
            }
        }
    }

}
