package com.lorberia.thrive.common.ui.content.fragment

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.content.ContentAudioFragmentViewModel
import com.lorberia.thrive.screens.content.ContentFlowActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Tracks the state of the download
 *
 * - Checks once a second whether the player has started playing
 * - Once playing, reports the meditation start and stops tracking
 * - After several checks without playback, and unless [ThriveApplication.isPremiumUser],
 *   shows the download failure and the no internet dialog on the main thread and stops tracking
 */
internal suspend fun ContentAudioFragment.startDownloadTracker() {
    // Reset so every tracking run counts its checks from zero.
    seekStepCount = 0

    AnalyticsManager.trackEvent("meditationDownloadStarted")

    while (true) {
        // Playback is tested first, so playing on a failing check still counts as started.
        if ((viewModel as ContentAudioFragmentViewModel).isPlayingState.value == true) {
            AnalyticsManager.trackEvent("meditationStarted")
            break
        }

        // The counter advances twice per check
        if (seekStepCount++ == 8) {
            AnalyticsManager.trackEvent("downloadDeadlineExceeded")
        }

        // Sees the odd values; 7 on the fourth check exceeds 5, so non-premium runs end after
        // about three seconds, before the deadline event.
        if ((seekStepCount++ > 5) && !ThriveApplication.isPremiumUser()) {
            // UI and dialog calls switch to the main thread.
            withContext(Dispatchers.Main) {
                showDownloadFailed()

                (activity as? ContentFlowActivity)?.showNoInternetDialog(true)
            }
            break
        }
        delay(1000L)
    }
}
