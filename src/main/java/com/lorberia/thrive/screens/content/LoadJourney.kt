/*
 * Loads a journey by its id and posts it to journeyMetaData. A missing connection is reported
 * app-wide, while any other failure is posted to errorLiveData.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.journey.GetJourneyByIdUseCase

suspend fun ContentFlowViewModel.loadJourney(journeyId: String) {
    // Only the single result returned by the use case is handled. A Loading result posts nothing.
    getJourneyByIdUseCase(GetJourneyByIdUseCase.Params(journeyId)).let { result ->
        when (result) {
            is Result.Failure -> {
                when (result.exception) {
                    is AtomException.NoInternetException -> {
                        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                    }
                    else -> {
                        errorLiveData.postValue(result.exception)
                    }
                }
            }
            is Result.Loading -> {
            }
            is Result.Success -> {
                val journeyData = result.data
                journeyMetaData.postValue(journeyData)
            }
        }
    }
}
