/*
 * Loads the signed-in user's next journey paths and current article journey into LiveData, and
 * switches the user's active journey. switchJourneyTo fetches the user, calls the switch use case
 * and awaits the task it returns. It then writes the new active journeys locally and posts the
 * outcome to switchSuccess. The two loaders post only when they succeed. Every use case result
 * that fails with no internet is forwarded to ThriveApplication.postNoInternetError, and the three
 * public methods need no particular call order.
 */
package com.lorberia.thrive.screens.home.journeys.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.consumeFirst
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.paths.JourneyPaths
import com.lorberia.thrive.domain.usecase.journey.GetJourneyByIdUseCase
import com.lorberia.thrive.domain.usecase.journey.JourneySwitchUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.user.SetActiveInLocalUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetNextJourneyUseCase
import com.lorberia.thrive.helpers.AnalyticsManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.util.ArrayList

/**
 * Each public method launches its own coroutine and returns nothing, so callers learn results only
 * by observing the LiveData fields below.
 */
@HiltViewModel
class JourneyCompletionViewModel @Inject constructor(
    private val nextJourneyUseCase: GetNextJourneyUseCase,
    private val userUseCase: GetUserUseCase,
    private val journeySwitchUseCase: JourneySwitchUseCase,
    private val setActiveInLocalUseCase: SetActiveInLocalUseCase,
    private val getJourneyByIdUseCase: GetJourneyByIdUseCase,
) : BaseViewModel() {

    private val _journeyPaths = MutableLiveData<JourneyPaths>()
    val journeyPaths: LiveData<JourneyPaths> get() = _journeyPaths

    private val _currentJourney = MutableLiveData<JourneysModel>()
    val currentJourney: LiveData<JourneysModel> get() = _currentJourney

    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> get() = _isLoading
    /**
     * Returns the same object as isLoading, so code outside the class can set the loading flag,
     * which starts as false.
     */
    val mutableIsLoading: MutableLiveData<Boolean> get() = _isLoading

    private val _switchSuccess = MutableLiveData<Boolean>()
    val switchSuccess: LiveData<Boolean> get() = _switchSuccess

    fun switchJourneyTo(
        pathTitle: String,
        journeyId: String,
        journeyType: String,
        journeyIndex: Int,
        journeyRank: Int,
        pathIds: ArrayList<String>,
        pathTitles: ArrayList<String>
    ) {
        // The event is tracked before any work starts, so it is recorded even when the switch
        // later fails.
        AnalyticsManager.trackEvent("JOURNEY_SWITCH")
        // Runs in the application-wide scope rather than viewModelScope, so the switch keeps going
        // and still posts to switchSuccess after this view model is cleared.
        ThriveApplication.applicationScope.launch {
            val userResult = userUseCase(
                GetUserUseCase.Params(
                    FirebaseAuth.getInstance().uid ?: ""
                )
            )
            if (userResult is Result.Failure && userResult.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
            // requireNotNull throws when the user fetch gave no data, and this happens before the
            // try block, so no switchSuccess value is posted in that case.
            var usermodel = requireNotNull(userResult.dataOrNull())

            // Building this map requires the user to already have an active ARTICLE entry, because
            // requireNotNull throws when that key is missing.
            val dataMap: MutableMap<String, Any> = mutableMapOf(
                Pair("prevJourneyID", requireNotNull(usermodel.active[JourneyTypeModel.getType("ARTICLE")])),
                Pair("newJourneyID", journeyId),
                Pair("newJourneyRank", journeyRank)
            )

            val result =
                journeySwitchUseCase(
                    JourneySwitchUseCase.Params(
                        journeyId,
                        journeyType,
                        journeyIndex,
                        journeyRank,
                        usermodel,
                        pathIds,
                        pathTitles
                    )
                )
            // The failure is logged and a no-internet error is forwarded; the next check then
            // posts false.
            if (result is Result.Failure) {
                if (result.exception == AtomException.NoInternetException) {
                    ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                }
                CrashLogger.logException(result.exception)
            }
            // Only a successful switch continues to the local update
            if (result !is Result.Success) return@launch _switchSuccess.postValue(false)

            try {
                // Suspends until the returned task finishes. A failed task throws here and lands
                // in the catch, so the local update is skipped and switchSuccess reports false.
                val switched = result.data.await()

                // Replaces the whole active map with a new one holding only these two entries, so
                // any other keys the user had are dropped.
                usermodel.active = mutableMapOf(
                    Pair(JourneyTypeModel.ARTICLE(), journeyId),
                    Pair(JourneyTypeModel.getType("MEDITATION"), journeyType)
                )
                // A failed local write is only surfaced when it is a no-internet error, and
                // switchSuccess still receives the awaited value afterwards.
                val localResult = setActiveInLocalUseCase(SetActiveInLocalUseCase.Params(usermodel))
                if (localResult is Result.Failure && localResult.exception == AtomException.NoInternetException) {
                    ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                }
                _switchSuccess.postValue(switched)
            } catch (e: Exception) {
                Result.failed<Unit>(e)
                CrashLogger.logException(e)
                _switchSuccess.postValue(false)
            }
        }
    }

    fun getCurrentJourney() {
        viewModelScope.launch {
            // Unlike switchJourneyTo, this throws at once when no user is signed in, because the
            // uid has no fallback.
            val userResult = userUseCase(GetUserUseCase.Params(requireNotNull(FirebaseAuth.getInstance().uid)))
            if (userResult is Result.Failure && userResult.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
            val currentUser = userResult.dataOrNull()
            // If the user fetch failed or has no ARTICLE entry, toString on null yields the text
            // "null", and that text becomes the id looked up below.
            val id = currentUser?.active?.get(JourneyTypeModel.ARTICLE()).toString()
            // Only the onSuccess handler acts, because the cache, network and failure callbacks
            // are empty, so a failed lookup leaves currentJourney unchanged.
            getJourneyByIdUseCase.invokeWithFlow(GetJourneyByIdUseCase.Params(id))
                .consumeFirst(
                    onFromCache = {},
                    onFromNetwork = { },
                    onFailure = { error ->
                    },
                    onSuccess = { data: JourneysModel ->
                        _currentJourney.postValue(data)
                    }
                )
        }
    }

    fun getNextJourney() {
        viewModelScope.launch {
            val result = nextJourneyUseCase(GetNextJourneyUseCase.Params(requireNotNull(FirebaseAuth.getInstance().uid)))
            if (result is Result.Failure && result.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
            if (result is Result.Success) {
                // A success that carries null data posts nothing, so observers keep their previous
                // paths.
                result.data?.let { _journeyPaths.postValue(it) }
            }
        }
    }
}
