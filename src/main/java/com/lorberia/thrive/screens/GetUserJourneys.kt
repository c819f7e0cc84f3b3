/*
 * Fetches the user's active journeys through the view model's use case, posts the application-wide
 * no-internet error when that is the failure, and returns the unwrapped list.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.usecase.userjourneys.GetActiveUserJourneysUseCase

suspend fun getUserJourneys(
    viewModel: SplashScreenViewModel,
    userModel: UserModel,
): List<UserJourneyModel> {
    val userJourneyResults =
        viewModel.getActiveUserJourneysUseCase.invoke(
            GetActiveUserJourneysUseCase.Params(userModel),
        )
    when (userJourneyResults) {
        is Result.Loading -> {
        }

        is Result.Failure<*> -> {
            // The check uses equality against NoInternetException, so other failures do not post
            // the application-wide error.
            if (userJourneyResults.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(
                    AtomException.NoInternetException,
                )
            } else {
                userJourneyResults.exception
            }
        }

        is Result.Success<*> -> {
            userJourneyResults.data
        }
    }
    // Every branch above falls through to here, so the result of each kind is unwrapped by
    // requireData, and what a non-success yields is decided by requireData.
    return userJourneyResults.requireData()
}
