package com.lorberia.thrive.common.ui.content.fragment

import android.media.MediaPlayer

/**
 * Once the video is ready it starts from the dialog's progress, and a timer counts the elapsed
 * minutes and seconds into [minutes] and [seconds] while moving the seek bar.
 */
internal class VideoPreparedListener(
    private val dialog: DialogPlayVideo,
    private val minutes: IntArray,
    private val seconds: IntArray
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mediaPlayer: MediaPlayer) {
        dialog.videoView.seekTo(dialog.progress)
        dialog.videoView.start()
        dialog.countDownTimer?.cancel()
        val remaining = (mediaPlayer.duration - dialog.progress).coerceAtLeast(0).toLong()
        dialog.countDownTimer = DialogPlayVideoTimer(dialog, remaining, seconds, minutes).start()
    }
}
