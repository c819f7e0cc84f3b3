/*
 * Sets the visibility of the audio fragment's views around a show or hide animation. When showing,
 * onAnimationStart reveals views before the animation runs, and onAnimationEnd then settles each
 * view into its final state. Both callbacks branch on whether the session is completed, on elapsed
 * playback measured against 60000 ms, and on whether the playback state equals 2, the value the
 * code treats as playing. The listener keeps no state of its own beyond the fragment and the three
 * target visibilities.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.animation.Animator
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE

/**
 * visibilityValue applies to the main content views, bottomVisibility to the bottom container and
 * circleVisibility to the circle overlay, while isHiding selects the branch each callback takes.
 */
internal class ToggleScreenColorListener(
    private val isHiding: Boolean,
    private val fragment: ContentAudioFragment,
    private val visibilityValue: Int,
    private val bottomVisibility: Int,
    private val circleVisibility: Int,
) : Animator.AnimatorListener
{
    override fun onAnimationStart(animation: Animator) {
        if (!isHiding && !fragment.isCompletedSession
            && fragment.getAudioViewModel().playbackStateFlow.value == 2
        ) {
            fragment.playbackElapsedMillis
        }

        // When showing, views appear before the animation so they are seen while it plays; when
        // hiding, they stay until onAnimationEnd.
        if (!isHiding) {
            fragment.binding.transcriptTextScroll.visibility = visibilityValue
            fragment.binding.labelContainer.visibility = visibilityValue
            fragment.binding.topContainer.visibility = visibilityValue
            // Alpha is reset to 1 so an overlay faded out earlier shows fully.
            fragment.binding.userExerciseCircleOverlay.apply {
                visibility = circleVisibility
                alpha = 1f
            }
            fragment.binding.bottomContainer.visibility = bottomVisibility

            val isPlaying = fragment.getAudioViewModel().playbackStateFlow.value == 2
            if (!fragment.isCompletedSession) {
                // Under 60000 ms, the controls stay invisible while playing and otherwise follow
                // visibilityValue, so at 30000 ms and paused they get visibilityValue. From 60000
                // ms on they change only when paused, and the play/pause thumbnail is removed.
                if (fragment.playbackElapsedMillis < 60000L) {
                    if (isPlaying) {
                        fragment.binding.playerControlContainer.visibility = INVISIBLE
                    } else {
                        fragment.binding.playerControlContainer.visibility = visibilityValue
                        fragment.setPlayerControlsVisibility(setVisibility = visibilityValue)
                    }
                } else if (!isPlaying) {
                    fragment.binding.playPauseThumbnail.visibility = GONE
                    fragment.binding.playerControlContainer.visibility = visibilityValue
                    fragment.setPlayerControlsVisibility(setVisibility = visibilityValue)
                }
            }
        } else {
            // A completed session shows the exit confirmation only for VISIBLE; INVISIBLE maps to
            // GONE, so the view takes no space.
            fragment.binding.exitSessionConfirm.visibility =
                if (visibilityValue == View.VISIBLE) View.VISIBLE else View.GONE
            fragment.binding.topSessionCompletedContainer.visibility = visibilityValue
        }

        // The transcript toggles are enabled at the start of every animation, so they respond
        // while it runs.
        fragment.binding.expandTranscript.isClickable = true
        fragment.binding.collapseTranscript.isClickable = true
        fragment.binding.collapseHideTranscript.isClickable = true
        fragment.binding.expandHideTranscript.isClickable = true
    }

    override fun onAnimationEnd(animation: Animator) {
        // The animation may end after the fragment's view is gone, and in that case every view
        // update is skipped.
        if (fragment.view == null) return

        // True for an unfinished session being shown that is paused or has played at most 60000
        // ms. Playing at 90000 ms gives false, so the circle image below becomes VISIBLE.
        val shouldHideAtStart = !isHiding
                && !fragment.isCompletedSession
                && (fragment.getAudioViewModel().playbackStateFlow.value != 2
                    || fragment.playbackElapsedMillis <= 60000L)

        val setToHidden = fragment.binding.circularImagePager.visibility == VISIBLE
        val hiddenViewVisibility = if (shouldHideAtStart) GONE else VISIBLE

        // The transcript is left as it is while the image pager is shown
        if (!setToHidden) {
            fragment.binding.transcriptTextScroll.visibility = visibilityValue
        }
        fragment.binding.labelContainer.visibility = visibilityValue
        fragment.binding.topContainer.visibility = visibilityValue
        fragment.binding.userExerciseCircleImage.apply {
            visibility = hiddenViewVisibility
            alpha = 1f
        }
        fragment.binding.userExerciseCircleOverlay.apply {
            visibility = circleVisibility
            // Alpha follows the target, so GONE or INVISIBLE also gives alpha 0.
            alpha = if (circleVisibility == View.VISIBLE) 1f else 0f
        }
        fragment.binding.bottomContainer.visibility = bottomVisibility

        val isPlaying = fragment.getAudioViewModel().playbackStateFlow.value == 2
        // Repeats the start-of-animation control rules, so the final state matches them once the
        // animation ends.
        if (!fragment.isCompletedSession) {
            if (fragment.playbackElapsedMillis < 60000L) {
                if (isPlaying) {
                    fragment.binding.playerControlContainer.visibility = INVISIBLE
                } else {
                    fragment.binding.playerControlContainer.visibility = visibilityValue
                    fragment.setPlayerControlsVisibility(setVisibility = visibilityValue)
                }
            } else {
                if (!isPlaying) {
                    fragment.binding.playPauseThumbnail.visibility = GONE
                    fragment.binding.playerControlContainer.visibility = visibilityValue
                    fragment.setPlayerControlsVisibility(setVisibility = visibilityValue)
                }
            }
        } else {
            fragment.binding.exitSessionConfirm.visibility =
                if (visibilityValue == View.VISIBLE) View.VISIBLE else View.GONE
            fragment.binding.topSessionCompletedContainer.visibility = visibilityValue
        }

        // Toggles are disabled only after a hide finishes; after a show they keep the clickable
        // state set at start.
        if (isHiding) {
            fragment.binding.expandTranscript.isClickable = false
            fragment.binding.collapseTranscript.isClickable = false
            fragment.binding.collapseHideTranscript.isClickable = false
            fragment.binding.expandHideTranscript.isClickable = false
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        // NO-OP
    }

    override fun onAnimationRepeat(animation: Animator) {
        // NO-OP
    }
}
