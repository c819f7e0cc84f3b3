/*
 * Saves a new email onto the current user of an AuthMethodsFragment and pushes the change through
 * the home view model. The email is written before the coroutine starts and put back if the update
 * fails. On success, the host HomeActivity is recreated, or the whole process is restarted when
 * the activity is already finishing. Analytics tracking is reset after every outcome.
 */
package com.lorberia.thrive.screens.signin

import androidx.lifecycle.lifecycleScope
import com.jakewharton.processphoenix.ProcessPhoenix
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.home.HomeActivity
import kotlinx.coroutines.launch

class UpdateUserAttrCallback(
    private val fragment: AuthMethodsFragment,
    private val email: String
) : () -> Unit {
    override fun invoke() {
        // The previous email is kept so a failed update can roll it back.
        val previousEmail = fragment.user.email
        fragment.user.email = email
        fragment.lifecycleScope.launch {
            val user = fragment.user
            val result = fragment.homeViewModel.updateUser(user)
            when (result) {
                is Result.Success<*> -> {
                    fragment.homeViewModel.setUser(fragment.user)
                    //show sync complete
                    fragment.homeViewModel.userUpdateCompleted.value = true
                    if (fragment.showFullScreen) {
                        fragment.activity?.onBackPressed()
                    }
                    fragment.homeViewModel.userUpdateCompleted.value = true
                    //let app move to the main screen again
                    (fragment.activity as HomeActivity).let {
                        if (!it.isFinishing) it.recreate()
                        else ProcessPhoenix.triggerRebirth(ThriveApplication.getInstance())
                    }
                    fragment.setLoading(false)
                }
                is Result.Failure -> {
                    fragment.user.email = previousEmail
                    fragment.setLoading(false)
                }
                is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
                is Result.Loading.FromCache -> Result.loadingFromCache()
            }

            // This runs after any result, so tracking restarts with the user read when the
            // coroutine began.
            AnalyticsManager.logout()

            if (user != null) {
                AnalyticsManager.initUserTrackingFromModel(user)
            }
        }
    }
}
