/*
 * Loads the signed-in user's record for the given journey and posts it to journeyLiveData.
 */
package com.lorberia.thrive.screens.content

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase

suspend fun ContentFlowViewModel.loadUserJourney(journeyId: String) {
    val userJourneyUseCase = getUserJourneyUseCase
    // With no signed-in Firebase user, an InvalidReqException is thrown before any fetch starts.
    val auth = FirebaseAuth
        .getInstance().uid ?: throw AtomException.InvalidReqException("Auth cannot be null")

    userJourneyUseCase(
        GetUserJourneyByJourneyIdUseCase.Params(
            journeyId,
            auth,
        )
    ).let {
        // Only Success changes state here. Loading results from cache or network post nothing.
        when (it) {
            is Result.Failure -> {
                when (it.exception) {
                    is AtomException.NoInternetException -> {
                        // A missing connection is reported through the application-wide handler,
                        // and journeyLiveData keeps its previous value.
                        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                    }
                    else -> {
                        it.exception
                    }
                }
            }
            is Result.Loading -> when (it) {
                is Result.Loading.FromCache -> Unit
                is Result.Loading.FromNetwork -> when (it.isCacheFetchSuccessful) {
                    true, false -> {
                    }
                }
            }
            is Result.Success -> {
                val surveyData = it.data
                // Observers of journeyLiveData receive the user journey on the main thread,
                // because postValue is used from this suspend context.
                journeyLiveData.postValue(surveyData)
            }
        }
    }
}
