/*
 * Forwards user moves of the progress bar to the fragment's view model as seeks and refreshes the
 * sapling layout on every progress change.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.widget.SeekBar
import com.lorberia.thrive.screens.content.ContentAudioFragmentViewModel

/**
 * Progress bar seek bar change listener
 * Seeks playback when the user moves the bar
 */
internal class ProgressBarChangeListener(
    private val fragment: ContentAudioFragment
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        with(fragment) {
            val currentState = (viewModel as ContentAudioFragmentViewModel).nowPlayingMetadata.value

            // Programmatic progress updates, and changes made before any playing metadata exists,
            // do not seek.
            if (fromUser && currentState != null) {
                // Progress is taken as a percent of playbackPosition: with 300000 and progress 25
                // the seek target is 300000 * 25 / 100 = 75000.
                val seekTime = (playbackPosition * progress / 100).toInt()

                lastInteractionMillis = System.currentTimeMillis()
                (viewModel as ContentAudioFragmentViewModel).seekTo(seekTime.toLong())
            }

            // Runs for every change, including ones not made by the user.
            setupSaplingLayout()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) =
        Unit

    override fun onStopTrackingTouch(seekBar: SeekBar) =
        Unit
}
