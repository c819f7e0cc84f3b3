/*
 * While loading, shows the loading layout and makes the content invisible. When loading ends, it
 * only hides the loading layout and leaves the content's visibility unchanged.
 */
package com.lorberia.thrive.screens.home

import android.view.View

class LoadingStateListener(
    private val activity: HomeActivity
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        activity.binding.layoutLoading.root.visibility = if (it) {
            activity.binding.contentContainer.visibility = View.INVISIBLE
            View.VISIBLE
        } else View.GONE
    }
}
