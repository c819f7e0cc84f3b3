/*
 * Routes ValueAnimator frames by kind: kind 0 forwards each frame to a RewardActivity on the main
 * dispatcher, and any other kind sets a View's background to the animated color.
 */
package com.lorberia.thrive.screens.reward

import android.animation.ValueAnimator
import android.view.KeyEvent
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RewardAnimatorUpdateListener(
    val target: KeyEvent.Callback, val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast follows kind, so a target of the wrong type for its kind throws
        // ClassCastException.
        when (this.kind) {
            0 -> {
                val activity = this.target as RewardActivity
                // Hands each animation step to the activity on the main thread
                CoroutineScope(Dispatchers.Main).launch {
                    activity.onAnimationEndCoroutine(animator)
                }

            }

            else -> {
                (this.target as View).setBackgroundColor(animator.animatedValue as Int)
            }
        }
    }
}
