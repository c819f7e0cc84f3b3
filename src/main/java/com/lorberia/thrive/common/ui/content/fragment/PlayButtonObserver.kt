/*
 * Forwards each boolean to the play button's loading state with a null second argument.
 */
package com.lorberia.thrive.common.ui.content.fragment

internal class PlayButtonObserver(private val fragment: ContentAudioFragment) : (Boolean) -> Unit {
    override fun invoke(isVisible: Boolean) {
        fragment.binding.playButton.setLoading(isVisible, null)
    }
}
