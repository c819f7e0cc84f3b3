package com.lorberia.thrive.service

import androidx.lifecycle.MutableLiveData

/**
 * What MediaPlaybackService shares with the audio screen: the playback position in ms, updated
 * while audio plays, and the screen that handles player errors.
 */
object MediaServiceHelper {

    val playbackProgress = MutableLiveData(0L)

    var errorHandler: MediaPlaybackService.PlayerErrorHandler? = null
}
