/*
 * Toggles the play button and control bar on ContentAudioFragment when the controls animation
 * starts or ends, only during the first 60,000 ms of playback. Both handlers swallow
 * UninitializedPropertyAccessException, NullPointerException and IllegalStateException, so a
 * callback arriving before the fragment's view or state is ready does nothing, and any other
 * throwable is rethrown.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.animation.Animator
import android.view.View

class ControlsAnimatorListener(
    private val fragment: ContentAudioFragment
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) {
        try {
            val binding = fragment.binding
            // Needs the raw state code 2; for example, at 45,000 ms elapsed the play button
            // appears and the control bar leaves the layout.
            if (fragment.viewModel.playbackStateFlow.value.toInt() == 2
                && fragment.playbackElapsedMillis < 60 * 1000
            ) {
                binding.playButton.visibility = View.VISIBLE
                binding.playerControls.visibility = View.GONE
            }
        } catch (e: Throwable) {
            if (e is UninitializedPropertyAccessException
                || e is NullPointerException
                || e is IllegalStateException) {
                return
            } else {
                throw e
            }
        }
    }

    override fun onAnimationStart(animator: Animator) {
        try {
            val binding = fragment.binding
            // Here the button also becomes clickable, but only while playing and before the
            // session completes.
            if (fragment.isPlaying && !fragment.isCompletedSession
                && fragment.playbackElapsedMillis < 60 * 1000
            ) {
                binding.playButton.visibility = View.VISIBLE
                binding.playButton.isClickable = true
            }
        } catch (e: Throwable) {
            if (e is UninitializedPropertyAccessException
                || e is NullPointerException
                || e is IllegalStateException) {
                return
            } else {
                throw e
            }
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
