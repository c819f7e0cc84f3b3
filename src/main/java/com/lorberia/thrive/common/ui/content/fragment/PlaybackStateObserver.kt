/*
 * Two observers react to playback flags from the audio screen. The cancellation observer asks the
 * view model, once it exists, to skip to the next item, and stops the player service. The state
 * observer switches the header, controls, pager and play icon between playing and paused layouts.
 * It also manages a separate dim flag on the fragment, which taps set while playing and which
 * fades back when playback stops.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.events.DimEvent
import com.lorberia.thrive.screens.content.ContentAudioFragmentViewModel

internal class PlaybackCancelledObserver(private val fragment: ContentAudioFragment) : (Boolean) -> Unit {
    override fun invoke(isPlaybackCancelled: Boolean) {
        if (isPlaybackCancelled) {
            // getViewModel is reached only when viewModelInstance is set; the service stop runs
            // either way.
            fragment.takeIf { it.viewModelInstance != null }
                ?.getViewModel()
                ?.skipToNext()
            fragment.playerService?.stopPlayback()
        }
    }
}

class PlaybackStateObserver(
    private val fragment: ContentAudioFragment
) : (Boolean) -> Unit {

    override fun invoke(isPlaying: Boolean) {
        val f = fragment
        if (isPlaying) {
            // The interaction time is stamped only for the first playing signal while the fragment
            // is resumed. It resets to zero on any pause, so the next play stamps it again.
            if (f.lastInteractionMillis == 0L && f.isResumed) {
                f.lastInteractionMillis = System.currentTimeMillis()
            }
        } else {
            f.lastInteractionMillis = 0L
        }
        if (isPlaying) {
            f.binding.playerHeader.shareButton.visibility = View.GONE
            f.binding.playerHeader.headerControls.favoriteContainer.visibility = View.GONE
            f.setControlsVisibility(View.VISIBLE)
        } else {
            f.setControlsVisibility(View.GONE)
            if (f.audioFlowData?.action != null) {
                f.binding.remainingTimeText.visibility = View.VISIBLE
            }
            f.binding.playerHeader.headerControls.favoriteContainer.visibility =
                if (f.audioFlowData?.action != null && f.contentFlowViewModel.isFavorite.value == true) View.VISIBLE else View.GONE
        }
        if (!f.isNonSubscriber) {
            f.setPagerVisibility(!isPlaying)
        }
        f.keepServiceOnPause = isPlaying
        // The icon is left unchanged while download progress is visible or the failure flag is
        // set.
        if (f.binding.downloadProgress.visibility != View.VISIBLE && !f.hasDownloadFailed) {
            f.binding.playButton.setButtonIcon(
                if (isPlaying) R.drawable.ic_pause_button
                else R.drawable.ic_play_button
            )
        }
        if (isPlaying) {
            // While playing, each touch-down toggles the fragment's dim flag and applies it.
            // Returning false lets the touch reach other handlers.
            f.binding.touchOverlay.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    f.isPlaying = !f.isPlaying
                    f.setDimOverlay(f.isPlaying)
                }
                false
            }
            return
        }
        // On pause, a dimmed screen fades back to full opacity and white text over the resource
        // duration, then the dim flag flips off. The touch listener is removed in every paused
        // case.
        if (f.isPlaying) {
            f.dimEventListener?.onDim(DimEvent(false))
            val duration = f.resources.getInteger(R.integer.content_audio_fragment_dim_animation).toLong()
            val animatorSet = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(f.binding.dimOverlay, View.ALPHA, 1f),
                    ObjectAnimator.ofFloat(f.binding.headerLayout, View.ALPHA, 1f),
                    ObjectAnimator.ofFloat(f.binding.bottomControls, View.ALPHA, 1f),
                    ObjectAnimator.ofFloat(f.binding.playButton, View.ALPHA, 1f),
                    ObjectAnimator.ofArgb(f.binding.remainingTimeText, "textColor", ContextCompat.getColor(f.requireContext(), R.color.text_forever_white)),
                    ObjectAnimator.ofArgb(f.binding.nextButton, "textColor", ContextCompat.getColor(f.requireContext(), R.color.text_forever_white)),
                    ObjectAnimator.ofArgb(f.binding.titleText, "textColor", ContextCompat.getColor(f.requireContext(), R.color.text_forever_white))
                )
                setDuration(duration)
                addListener(ControlsAnimatorListener(f))
            }
            animatorSet.start()
            f.isPlaying = !f.isPlaying
        }
        f.binding.touchOverlay.setOnTouchListener(null)
    }
}
