package com.lorberia.thrive.screens.content

/**
 * Action run by [ContentFlowActivity] once a network connection is available.
 *
 * @property activity The associated [ContentFlowActivity].
 */
internal class ContentFlowInitWhenConnected(private val activity: ContentFlowActivity) :
    () -> Unit {
    override fun invoke() {
        // Each call repeats this update, since the class holds no state.
        activity.updateFirstMeditationFlag()
    }
}
