/*
 * Each tick, one second apart, advances the shared second counter, rolling 60 into a new minute.
 * It shows the counters as mm:ss in the dialog's elapsed label and moves the seek bar to the
 * video's position.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.os.CountDownTimer

internal class DialogPlayVideoTimer(
    private val dialog: DialogPlayVideo,
    millisInFuture: Long,
    private val seconds: IntArray,
    private val minutes: IntArray
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        if (++seconds[0] == 60) {
            ++minutes[0]
            seconds[0] = 0
        }

        val initialTime = "${minutes[0].toString().padStart(2, '0')}:${seconds[0].toString().padStart(2, '0')}"
        dialog.elapsedTimeView.text = initialTime
        dialog.seekBar?.progress = dialog.videoView.currentPosition
    }

    override fun onFinish() {
    }
}
