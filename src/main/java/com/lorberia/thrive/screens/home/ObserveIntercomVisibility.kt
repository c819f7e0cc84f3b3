/*
 * Combines Intercom visibility, bottom navigation visibility and the support flag, and on each
 * change sets the Intercom launcher's visibility and bottom padding.
 */
package com.lorberia.thrive.screens.home

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.ThriveApplication
import io.intercom.android.sdk.Intercom
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

suspend fun HomeActivity.observeIntercomVisibility() {
    combine(
        viewModel.intercomVisibleFlow,
        viewModel.bottomNavShownFlow,
        ThriveApplication.getInstance().appDataModel.supportEnabledFlow
    ) { intercomVisible, bottomNavVisible, supportEnabled ->
        val hasSubs = !(supportEnabled)
        Intercom.client().apply {
            setLauncherVisibility(
                if (intercomVisible && !hasSubs) Intercom.Visibility.VISIBLE
                else Intercom.Visibility.GONE
            )
            setBottomPadding(
                resources.getDimensionPixelSize(
                    if (bottomNavVisible) R.dimen.space_120dp else R.dimen.space_64dp
                )
            )
        }
    }.collect()
}
