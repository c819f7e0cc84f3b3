package com.lorberia.thrive.screens.content

import android.animation.Animator
import com.lorberia.thrive.events.DimEvent

/**
 * Applies [visibility] to the navigation header: already at the start of the animation
 * when not dimming, and always once the animation ends.
 */
class DimAnimationListener(
    private val event: DimEvent,
    private val activity: ContentFlowActivity,
    private val visibility: Int
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        activity.navigationHeader?.visibility = visibility
    }

    override fun onAnimationStart(animation: Animator) {
        // When dimming, visibility is applied only once the animation ends; otherwise it is
        // already applied at the start.
        if (!event.dim) {
            activity.navigationHeader?.visibility = visibility
        }
    }

    /**
     * Android still calls onAnimationEnd after a cancel, so visibility is applied there.
     */
    override fun onAnimationCancel(animation: Animator) {
        // no op
    }

    override fun onAnimationRepeat(animation: Animator) {
        // no op
    }
}
