/*
 * Shows or hides the audio screen's active-state overlay from a boolean flag. When the flag turns
 * true, it also dismisses any no-internet dialog the host activity is showing.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.view.View
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.home.DialogNoInternet

internal suspend fun updateActiveState(fragment: ContentAudioFragment, it: Boolean) {
    if (it) {
        val noInternetDialog =
            (fragment.requireActivity() as ContentFlowActivity).supportFragmentManager.findFragmentByTag(
                "NO_INTERNET_DIALOG"
            ) as? DialogNoInternet
        noInternetDialog?.dismiss()
    }
    try {
        // Completion hides the layout outright and takes precedence. Otherwise the layout is shown
        // only for a true flag while neither playing nor in a completed session; in every other
        // case it stays invisible and keeps its layout space.
        fragment.binding.activeStateLayout.root.visibility =
            when {
                fragment.isCompleted() -> View.GONE
                it && !fragment.isPlaying && !fragment.isCompletedSession -> View.VISIBLE
                else -> View.INVISIBLE
            }
    } catch (_: UninitializedPropertyAccessException) {
    } catch (_: NullPointerException) {
    } catch (_: IllegalStateException) {
    }
}
