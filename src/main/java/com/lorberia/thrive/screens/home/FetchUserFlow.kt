/*
 * Collects the view model's user flow for the current user id and turns each result into app
 * state. Loading and Failure set the application-wide fetching flag, Failure also hands its
 * exception to the shared request failure callback, and Success runs onUserFetched. That method
 * stores the user and the current day on the view model, starts the dependent loads, merges
 * preferences and the cohort status into shared preferences, starts analytics tracking and then
 * calls initCannyUrl.
 */
package com.lorberia.thrive.screens.home

import android.content.Context
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.user.MeditationCohortStatus
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.store.SharedPrefManager
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext

internal class FetchUserFlow(
    private val viewModel: HomeViewModel,
    private val context: Context
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val userFlow = viewModel.getUserUseCase.invokeWithFlow(GetUserUseCase.Params(viewModel.userId))
        // collect suspends the caller until the flow completes and handles each emitted result in
        // order, so invoke does not return while the flow stays open.
        userFlow.collect { result ->
            when (result) {
                is Result.Success -> withContext(EmptyCoroutineContext) {
                    onUserFetched(result.data)
                }
                is Result.Failure -> withContext(EmptyCoroutineContext) {
                    ThriveApplication.isFetchingUserData.postValue(false)
                    // onRequestFail is nullable; when no handler is set, the failure is dropped
                    // after the flag is cleared.
                    BaseViewModel.onRequestFail?.invoke(result.exception)
                }
                is Result.Loading -> withContext(EmptyCoroutineContext) {
                    ThriveApplication.isFetchingUserData.postValue(true)
                }
                else -> Unit
            }
        }
    }

    private fun onUserFetched(user: UserModel) {
        TimeLogger.log { "fetchUser: user fetched" }
        viewModel.userData.value = user
        viewModel.currentDay.value = HomeViewModel.getCurrentDay(user.utcOffset, user.startDate)
        // Starts loading the progress state unless a load is already running
        viewModel.getListOfUserProgressState()
        viewModel.updateHomeUiState(currentDay = HomeViewModel.getCurrentDay(user.utcOffset, user.startDate))
        viewModel.getMedJourneyMetaData()
        viewModel.getMeditationAndArticleUserJourneys(user)

        // Server preferences override the locally stored ones
        val sharedPrefManager = SharedPrefManager.instance
        // The map plus keeps the stored keys in their order and appends new server keys after
        // them; for a key present in both maps, it keeps the server value.
        sharedPrefManager.saveUserPreferences(
            LinkedHashMap(SharedPrefManager.instance.getUserPreferences() + user.userPreferences)
        )

        val meditationCohortStatus = MoshiConverter.getInstance().moshi
            .adapter(MeditationCohortStatus::class.java)
            .toJson(user.meditationCohortStatus)
        SharedPrefManager.instance.putString("MEDITATION_COHORT_STATUS", meditationCohortStatus)

        // Analytics receives an empty string instead of null for a missing email, and this change
        // is made on the user object itself.
        if (user.email == null) {
            user.email = ""
        }
        AnalyticsManager.initUserTrackingFromModel(user)

        // The start date is stored as text in this fixed pattern, formatted with the device's
        // default locale and time zone.
        val startDateValue = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(user.startDate)
        SharedPrefManager.saveString(SharedPrefManager.getInstance().context, "START_DATE", startDateValue)

        viewModel.initCannyUrl(user)
    }
}
