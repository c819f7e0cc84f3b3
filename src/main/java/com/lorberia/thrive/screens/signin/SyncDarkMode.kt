/*
 * Collects the user flow from homeViewModel, stores each successful user on the fragment, and
 * copies its server-side dark mode setting into shared preferences under DARK_MODE_STATUS. Loading
 * and failure emissions are ignored, and the calling coroutine stays suspended here for as long as
 * the flow keeps emitting.
 */
package com.lorberia.thrive.screens.signin

import com.lorberia.thrive.data.Result
import kotlinx.coroutines.flow.collectLatest

internal suspend fun AuthMethodsFragment.syncDarkMode() {
    homeViewModel.getUserFlow()
        .collectLatest {
            when (it) {
                is Result.Success -> {
                    val userModel = it.data
                    user = userModel
                    val darkModeFromServer = user.darkModeStatus
                    // A null server value leaves the stored preference untouched.
                    if (darkModeFromServer != null) {
                        sharedPrefManager.saveString(
                            sharedPrefManager.context,
                            "DARK_MODE_STATUS",
                            darkModeFromServer
                        )
                    }
                }
                is Result.Failure -> {
                    // Do nothing
                }
                is Result.Loading.FromCache -> {
                    // Do nothing. Wait for final result
                }
                is Result.Loading.FromNetwork -> {
                    // Do nothing. Wait for final result
                }
            }
        }
}
