/*
 * Runs as a timer tick off the main thread, moving the session offset forward and posting the
 * label text and any completion to the fragment's main handler.
 */
package com.lorberia.thrive.common.ui.content.fragment

import com.lorberia.thrive.databinding.FragmentContentAudioBinding
import com.lorberia.thrive.helpers.Utils
import java.util.TimerTask
import kotlin.UninitializedPropertyAccessException

/**
 * Timer task that advances the session time each second and shows it in the timer label
 */
internal class ContentAudioFragmentTimerTask(
    private val fragment: ContentAudioFragment
) : TimerTask() {

    override fun run() {
        with(fragment) {
            // The offset grows only once isCompletedSession is set; before that, each tick reposts
            // the unchanged value.
            if (isCompletedSession) {
                resumeOffsetMillis += 1000L
            }

            try {
                val sessionTimeView = (binding as FragmentContentAudioBinding).tvSessionTime
                val sessionTimeText = "+" + Utils.formatDuration(resumeOffsetMillis, true)
                // The text is built on the timer thread and only the view assignment is posted,
                // because views are updated on the main thread.
                mainHandler.post { sessionTimeView.text = sessionTimeText }

                if (canCompleteMeditation() && !isPlaying) {
                    mainHandler.post { simulateOnCompleteAudio() }
                }
            } catch (e: Throwable) {
                // Swallows only these three exception types, so a tick that hits missing fragment
                // state is dropped, while any other error propagates out of run.
                when (e) {
                    is UninitializedPropertyAccessException,
                    is NullPointerException,
                    is IllegalStateException -> Unit
                    else -> throw e
                }
            }
        }
    }
}
