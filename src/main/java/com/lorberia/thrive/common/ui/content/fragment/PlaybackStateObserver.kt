package com.lorberia.thrive.common.ui.content.fragment

import com.lorberia.thrive.screens.content.ContentAudioFragmentViewModel

internal class PlaybackStateObserver(private val fragment: ContentAudioFragment) : (Boolean) -> Unit {
    override fun invoke(isPlaybackCancelled: Boolean) {
        if (isPlaybackCancelled) {
            // Skips to next only when a view model exists. Playback is stopped either way once
            // cancelled.
            fragment.takeIf { it.viewModel != null }
                ?.getViewModel<ContentAudioFragmentViewModel>()
                ?.skipToNext()
            fragment.playerService?.stopPlayback()
        }
    }
}
