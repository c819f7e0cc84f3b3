package com.lorberia.thrive.common.ui.content.fragment

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each emitted playing state (true while audio plays) to the fragment's
 * PlaybackStateObserver.
 */
class PlaybackStateCollector(fragment: ContentAudioFragment) : FlowCollector<Boolean> {
    private val observer = PlaybackStateObserver(fragment)

    override suspend fun emit(value: Boolean) = observer(value)
}
