/*
 * Waits for the user's data from homeViewModel, then publishes it, runs the caller's callback,
 * closes a full-screen fragment and recreates HomeActivity. Only Success emissions act, and
 * collectLatest cancels unfinished work when a newer emission arrives.
 */
package com.lorberia.thrive.screens.signin

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.screens.home.HomeActivity
import kotlinx.coroutines.flow.collectLatest

private suspend fun AuthMethodsFragment.updateNewUserData(callback: () -> Unit) {
    homeViewModel.getUserFlow()
        .collectLatest {
            when (it) {
                is Result.Success -> {
                    val userModel = it.data
                    user = userModel
                    homeViewModel.userState.value = userModel
                    callback()

                    // Pops this fragment before its host activity is recreated.
                    if (showFullScreen) {
                        // Close the fragment
                        activity?.onBackPressed()
                    }

                    // The cast below throws if the fragment is not hosted by a HomeActivity.
                    homeViewModel.recreateRequested.value = true
                    (activity as HomeActivity).apply {
                        onResume()
                        recreate()
                    }

                    setLoading(false)
                }
                is Result.Loading.FromCache -> {
                    // Do nothing. Wait for final result
                }
                is Result.Loading.FromNetwork -> {
                    // Do nothing. Wait for final result
                }
                is Result.Failure -> {
                    // Do nothing
                }
            }
        }
}
