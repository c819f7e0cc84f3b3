/*
 * Feeds the app-wide playback state flow into a PlaybackStateCollector for this fragment,
 * suspending while it collects.
 */
package com.lorberia.thrive.common.ui.content.fragment

import com.lorberia.thrive.ThriveApplication
import kotlinx.coroutines.flow.collect

suspend fun ContentAudioFragment.observePlaybackState() {
    ThriveApplication.getInstance().appDataModel.playbackState.collect(PlaybackStateCollector(this))
}
