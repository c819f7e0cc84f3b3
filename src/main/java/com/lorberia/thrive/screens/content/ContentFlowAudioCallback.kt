package com.lorberia.thrive.screens.content

import androidx.lifecycle.lifecycleScope
import com.lorberia.thrive.common.ui.content.fragment.ContentAudioFragmentCallback
import kotlinx.coroutines.launch

/**
 * Callback for the audio content fragment.
 *
 * Lets the fragment ask the hosting [ContentFlowActivity] to save its active
 * meditation preferences through the [ContentFlowViewModel].
 *
 * @property activity The parent [ContentFlowActivity] that this callback is associated with.
 */
class ContentFlowAudioCallback(
    private val activity: ContentFlowActivity,
) : ContentAudioFragmentCallback {

    /**
     * Saves the activity's current meditation preferences.
     *
     * Does nothing while the activity's preferences have not been set yet.
     */
    override fun onReset() {
        // the preferences are a lateinit property of the activity
        val preferences = try {
            // Reading an unset lateinit property throws, so catching it lets this return quietly
            // before the activity has preferences.
            activity.availablePrefences
        } catch (e: UninitializedPropertyAccessException) {
            return
        }
        // Only reached once the preferences exist, so nothing is saved before then.
        activity.lifecycleScope.launch {
            activity.getViewModelOf<ContentFlowViewModel>().updateActivePreferences(
                activity.prefManager,
                preferences,
            )
        }
    }
}
