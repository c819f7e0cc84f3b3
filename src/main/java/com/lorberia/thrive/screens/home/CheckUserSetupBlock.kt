/*
 * Routes the home screen on the outcome of sign-in and cloud user setup. It reads the current
 * sign-in result once, swaps a successful sign-in for the stored user-creation status, and passes
 * failure and loading states through. A failure records an analytics event and replaces the whole
 * task with the sign-up-failed screen, while a success starts the view model's game-progress
 * tracking. Nothing happens if no sign-in result has been emitted yet.
 */
package com.lorberia.thrive.screens.home

import android.content.Intent
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.Result.Companion.loadingFromCache
import com.lorberia.thrive.data.Result.Companion.loadingFromNetwork
import com.lorberia.thrive.data.Result.Loading.FromCache
import com.lorberia.thrive.data.Result.Loading.FromNetwork
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.signin.SignInHelper
import com.lorberia.thrive.screens.usersetup.SignUpFailedActivity

    internal suspend fun HomeActivity.checkUserSetupBlock() {
        SignInHelper.signInFlow.value?.let { result ->
            Result.from {
                when (result) {
                    is Result.Success -> result.data.run {
                        // Sign-in success alone is not enough: the setup use case's user-creation
                        // status decides the outcome, and a missing status counts as failure.
                        ThriveApplication[this@checkUserSetupBlock].userSetupCloudFunctionUseCase
                            .userCreationStatus.value ?: Result.failed("User Setup Value was null")
                    }

                    is Result.Failure -> Result.Failure(result.exception)
                    is FromNetwork -> result.run { loadingFromNetwork(result.isCacheFetchSuccessful) }
                    is FromCache -> result.run { loadingFromCache() }
                }
            }?.run {
                when (this) {
                    is Result.Success -> Result.Success(data)

                    is Result.Failure -> {
                        val message = exception.message.toString()
                        // Analytics errors must not prevent leaving the screen
                        runCatching {
                            AnalyticsManager.trackEventWithProperties(
                                "signUpFailed",
                                HashMap<String, String>().apply {
                                    this["Error"] = message
                                    this["Reason"] = "Sign up failed"
                                })
                        }
                        // CLEAR_TASK with NEW_TASK removes this activity and the rest of its task,
                        // so back cannot return here.
                        val failureActivity = Intent(this@checkUserSetupBlock, SignUpFailedActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        startActivity(failureActivity)
                        finish()
                        // The failure is passed on to the last stage, whose failure branch does
                        // nothing.
                        this
                    }

                    is FromNetwork -> loadingFromNetwork(isCacheFetchSuccessful)
                    is FromCache -> loadingFromCache()
                }
            }?.run {
                when (this) {
                    is Result.Success -> {
                        data.let {
                            // Runs only after setup succeeded; loading states just yield loading
                            // results that are discarded.
                            viewModel.gameProgressListener(this@checkUserSetupBlock)
                            viewModel.updateUserGameProgress()
                        }
                    }

                    is Result.Failure -> {
                    }

                    is FromNetwork -> loadingFromNetwork<Unit>(isCacheFetchSuccessful)
                    is FromCache -> loadingFromCache<Unit>()
                }
            }
        }
    }
