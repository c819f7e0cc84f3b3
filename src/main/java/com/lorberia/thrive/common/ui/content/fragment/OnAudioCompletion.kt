/*
 * After a 200 ms pause, clears the dim overlay and marks playback stopped.
 */
package com.lorberia.thrive.common.ui.content.fragment

import kotlinx.coroutines.delay

suspend fun ContentAudioFragment.onAudioCompletion() {
    delay(200)
    setDimOverlay(false)
    isPlaying = false
}
