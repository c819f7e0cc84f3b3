/*
 * Reacts to session progress codes emitted by a flow and updates the audio screen for each code.
 * Code 99 shows the completed layout and restarts the one-second session timer. Code 1 completes
 * the meditation, code 2 refreshes the remaining time and clears the dim flag, and code 3 clears a
 * pending voice selection.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.view.View
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.helpers.Utils
import kotlinx.coroutines.flow.FlowCollector

internal class SessionProgressCollector(private val fragment: ContentAudioFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val it = value
        // the views may already be gone when a state arrives
        try {
            with(fragment.binding) {
                //set the view to show audio completed state
                if (it == 99) {
                    fragment.isCompletedSession = true
                    previousBtn.setOnClickListener { fragment.completeMeditation() }
                    previousBtn.text = fragment.getString(R.string.complete_meditation)
                    fragment.setControlsVisibility(View.GONE)
                    downloadingProgress.visibility = View.GONE
                    playPauseIcon.visibility = View.VISIBLE
                    playerControls.visibility = View.VISIBLE
                    audioProgress.visibility = View.VISIBLE
                    audioProgress.alpha = 1f
                    if (fragment.isPlaying) {
                        audioTune.visibility = View.VISIBLE
                        audioTune.alpha = 1f
                    }
                    // The old task is cancelled before a new one is scheduled, so only one task
                    // ticks each second.
                    fragment.sessionTimerTask?.cancel()
                    fragment.sessionTimerTask = ContentAudioFragmentTimerTask(fragment)
                    fragment.sessionTimer?.scheduleAtFixedRate(fragment.sessionTimerTask, 0, 1000)
                }

                // Code 1 is stored as the session type before completing.
                if (it == 1) {
                    fragment.sessionType = it
                    fragment.completeMeditation()
                }

                if (it == 2) {
                    val totalPlaybackTime = fragment.getPlaybackPosition()
                    // Remaining time is shown only when at least a minute has elapsed and the
                    // elapsed time is below the position. With position 300000 and elapsed 90000,
                    // the text shows 210000 ms formatted.
                    if (fragment.playbackElapsedMillis in 60000 until totalPlaybackTime) {
                        downloadingProgress.visibility = View.GONE
                        fragment.showPlayerControls()
                        //Update the progress
                        if (!fragment.isCompletedSession)
                            audioProgress.text =
                                Utils.formatDuration(fragment.getPlaybackPosition() - fragment.playbackElapsedMillis, true)
                    }
                }

                // Once set, the pending flag stays true until a code 3 arrives.
                if (fragment.isVoiceSelectionPending)
                    fragment.isVoiceSelectionPending = it != 3

                // A code 2 also turns the dim flag off and applies the undimmed overlay.
                if (it == 2 && fragment.isPlaying) {
                    fragment.isPlaying = false
                    fragment.setDimOverlay(false)
                }
            }
        } catch (_: UninitializedPropertyAccessException) {
        } catch (_: NullPointerException) {
        } catch (_: IllegalStateException) {
        }
    }
}
