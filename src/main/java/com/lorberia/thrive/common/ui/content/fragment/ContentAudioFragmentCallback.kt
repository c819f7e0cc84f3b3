package com.lorberia.thrive.common.ui.content.fragment

/**
 * Host side of the audio fragment: told when the track is reset by a preference change, so the
 * host keeps the active preferences.
 */
interface ContentAudioFragmentCallback {
    fun onReset()
}
