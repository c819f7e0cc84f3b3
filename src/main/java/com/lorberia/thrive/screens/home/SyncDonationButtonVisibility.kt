/*
 * Decides whether the donation button is shown by comparing the user's highest meditation day
 * against a threshold. The maximum day is fetched asynchronously in the caller's scope. The flag
 * is saved in shared preferences so that, once it has become true, it stays true, and the UI state
 * is then set from that saved value.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.usecase.userjourneys.GetMaximumMeditationDayUseCase
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun HomeViewModel.syncDonationButtonVisibility(
    scope: CoroutineScope,
    defaultToMaxDonationMeditations: Int,
    prefManager: SharedPrefManager
) {
    val deferredResult = scope.async {
        val maxDayResult = getMaximumMeditationDayUseCase(
            GetMaximumMeditationDayUseCase.Params(
                getUserId()
            )
        )
        when (maxDayResult) {
            is Result.Failure -> {
                when (maxDayResult.exception) {
                    AtomException.NoInternetException -> {
                        ThriveApplication.postNoInternetError(
                            AtomException.NoInternetException
                        )
                    }
                }
            }
            is Result.Loading -> {}
            is Result.Success -> maxDayResult.data
        }
        // A failed or still-loading lookup counts as day 0, so it only shows the button when the
        // threshold is 0 or less.
        maxDayResult.dataOrNull() ?: 0
    }
    // For example, with a threshold of 5, a maximum day of 7 gives true and a maximum day of 4
    // gives false.
    val shouldDisplayDonationButton = deferredResult.await() >= defaultToMaxDonationMeditations
    // OR-ing with the stored value means a later lower result never turns a saved true back to
    // false.
    SharedPrefManager.saveBoolean(
        prefManager.context,
        "DONATE_BUTTON",
        prefManager.sharedPreferences.getBoolean("DONATE_BUTTON", false) || shouldDisplayDonationButton
    )
    donationButtonVisibleState.value = prefManager.sharedPreferences.getBoolean("DONATE_BUTTON", false)
}
