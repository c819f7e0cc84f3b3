/*
 * When the end-of-meditation animation finishes, checks a remote boolean flag and, if it is set,
 * clicks the header's auto-play button two seconds later. The other animator callbacks do nothing.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.animation.Animator
import androidx.lifecycle.lifecycleScope
import com.lorberia.thrive.ThriveApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MeditationEndAnimListener(
    private val fragment: ContentAudioFragment
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) {
        if (ThriveApplication.getRemoteConfig(ThriveApplication.getAppContext())
                .getBoolean("ENABLE_AUTOSTART_MED_ARTICLE_FEATURE_FLAG")
        ) {
            // The delayed click runs in the fragment's lifecycleScope, so it is cancelled if that
            // lifecycle is destroyed within the 2000 ms.
            fragment.lifecycleScope.launch {
                delay(2 * 1000)
                fragment.binding.playerHeader.autoPlayButton.performClick()
            }
        }
    }

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
