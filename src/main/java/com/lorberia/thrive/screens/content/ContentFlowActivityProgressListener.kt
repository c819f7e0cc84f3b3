/*
 * When the animation it listens to ends, it resets the activity's progress bar translationY to
 * zero and sets the bar GONE, so it leaves the layout.
 */
package com.lorberia.thrive.screens.content

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class ProgressHideListener(private val activity: ContentFlowActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        activity.progressBar.translationY = 0.0f
        activity.progressBar.visibility = View.GONE
    }
}
