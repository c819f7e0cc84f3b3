/*
 * Extension that runs after sign-in and collects the user flow from homeViewModel. Only a Success
 * emission does work; failure and loading emissions are ignored. On success it stores the user in
 * the view model, the fragment, shared preferences and analytics. It then fetches and saves game
 * progress and, if a Firebase instance token is available, sets pendingProvider and calls
 * setUserChannel. Afterwards it tracks the referrer, applies dark mode, recreates the activity,
 * and finally restarts the whole process with ProcessPhoenix.
 */
package com.lorberia.thrive.screens.signin

import androidx.lifecycle.lifecycleScope
import com.google.firebase.iid.FirebaseInstanceId
import com.jakewharton.processphoenix.ProcessPhoenix
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.resume

fun AuthMethodsFragment.checkUserRegistered() {
    // Collection runs in the fragment's lifecycleScope, so it is cancelled when that lifecycle is
    // destroyed, including any suspension below.
    lifecycleScope.launch {
        homeViewModel.getUserFlow().collect { result ->
            when (result) {
                is Result.Success -> {
                    homeViewModel.restartObservers()
                    homeViewModel.userLiveData.value = result.data
                    user = result.data
                    Timber.d("UserModel : ${homeViewModel.currentUserState.value}")

                    // Only NullPointerException is caught here, and it is just logged. Execution
                    // then continues with the back-press and process restart steps after this
                    // block.
                    try {
                        homeViewModel.fetchUser(requireContext().applicationContext)
                        SharedPrefManager.getInstance().saveUserModel(user)

                        ThriveApplication.getInstance().applicationContext
                        AnalyticsManager.logout()
                        AnalyticsManager.initUserTrackingFromModel(user)

                        // Fetch and store user game progress
                        run {
                            when (val gameProgressResult =
                                homeViewModel.fetchUserGameProgressData()) {
                                is Result.Success -> {
                                    // The data is cast to a nullable UserGameProgress, so a null
                                    // result is saved to preferences as null.
                                    gameProgress = gameProgressResult.data as UserGameProgress?
                                    sharedPrefManager.saveUserGameProgress(gameProgress)

                                    // Suspends until the Firebase instance-id task completes. A
                                    // failed task resumes with null instead of throwing.
                                    val instanceToken = suspendCancellableCoroutine<String?> { cont ->
                                        FirebaseInstanceId.getInstance().instanceId
                                            .addOnCompleteListener { task ->
                                                cont.resume(if (task.isSuccessful) task.result?.token else null)
                                            }
                                    }
                                    // The channel is set up only when a token was obtained. With a
                                    // null token, pendingProvider keeps its previous value.
                                    if (instanceToken != null) {
                                        pendingProvider = instanceToken
                                        setUserChannel()
                                    }
                                }
                                is Result.Failure -> {
                                }
                                is Result.Loading.FromNetwork -> {
                                    Result.loadingFromNetwork(gameProgressResult.isCacheFetchSuccessful)
                                }
                                is Result.Loading.FromCache -> {
                                    Result.loadingFromCache()
                                }
                            }
                        }

                        trackReferrer()

                        (activity as HomeActivity).onResume()
                        homeViewModel.pendingItems.value = ArrayList()
                        // Dark mode is enabled only when darkModeStatus equals "enabled" exactly.
                        // Any other value, including null, turns it off.
                        Utils.setDarkModePreference(user.darkModeStatus == "enabled")
                        (activity as HomeActivity).recreate()
                    } catch (npe: NullPointerException) {
                        Timber.d("User model empty %s", npe.message)
                    }

                    if (showFullScreen) activity?.onBackPressed()

                    homeViewModel.sidebarVisible.value = true

                    // This cast throws if the fragment is detached (activity is null) or hosted by
                    // a different activity type.
                    val homeActivity = activity as HomeActivity
                    // The cache flag is written before triggerRebirth, so the restarted process
                    // can read it.
                    sharedPrefManager.setShouldCache(true)
                    ProcessPhoenix.triggerRebirth(homeActivity)
                    setLoading(false)
                    Timber.d("UserModel1 : ${homeViewModel.currentUserState.value}")
                }
                // Do nothing for these cases
                is Result.Failure, is Result.Loading.FromNetwork, is Result.Loading.FromCache -> {
                }
            }
        }
    }
}
