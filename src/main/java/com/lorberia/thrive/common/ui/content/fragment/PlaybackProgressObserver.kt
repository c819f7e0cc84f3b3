/*
 * Handles each playback progress tick in milliseconds. It always stores the elapsed time. Once
 * metadata exists and playbackPosition, used here as the total length, is non-zero, it redraws the
 * progress, the times, the overlay and the next button.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.view.View
import com.lorberia.thrive.helpers.Utils

class PlaybackProgressObserver(
    private val fragment: ContentAudioFragment
) : (Long) -> Unit {

    override fun invoke(progress: Long) {
        val f = fragment
        f.playbackElapsedMillis = progress
        if (f.viewModel.nowPlayingMetadata.value != null && f.playbackPosition != 0L) {
            // Gives a percentage of the total: 30,000 of 120,000 ms yields 25. The zero check
            // above prevents division by zero.
            f.currentPageIndex = (progress * 100 / f.playbackPosition).toInt()
            f.binding.progressBar.progress = f.currentPageIndex
            f.binding.elapsedTimeText.text = Utils.formatDuration(progress, false)
            f.binding.totalTimeText.text = Utils.formatDuration(f.playbackPosition, false)
            if (!f.isCompletedSession) {
                val remaining = (f.playbackPosition - progress).coerceAtLeast(0)
                f.binding.remainingTimeText.text = Utils.formatDuration(remaining, true)
            }
            if (f.canCompleteMeditation() && !f.isPlaying) {
                // Queued on the main handler, so isPlaying and the overlay change on the main
                // thread after this tick.
                f.mainHandler.post { f.isPlaying = true; f.setDimOverlay(true) }
            }
            if (f.viewModel.isPlayingState.value == true) {
                f.binding.playerControls.visibility = View.GONE
                f.setControlsVisibility(View.VISIBLE)
            }
            // Next shows once playing has passed 60,000 ms or the state code is 99.
            if (f.isPlaying && (progress >= 60 * 1000 || f.viewModel.playbackStateFlow.value.toInt() == 99)) {
                f.binding.nextButton.visibility = View.VISIBLE
                f.binding.nextButton.alpha = 1f
            } else {
                f.binding.nextButton.visibility = View.GONE
            }
        }
        if (f.viewModel.isPlayingState.value == true) {
            f.binding.bottomBar.visibility = View.GONE
        }
    }
}
