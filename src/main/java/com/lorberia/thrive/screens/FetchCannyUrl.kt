/*
 * Runs the view model's Canny URL use case for the given user and, when it fails with the
 * no-internet exception, posts that error application-wide; nothing is returned to the caller.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.usecase.surveys.FetchCannyURLUseCase

suspend fun fetchCannyUrl(viewModel: SplashScreenViewModel, userModel: UserModel) {
    val fetchCannyUrlResults =
        viewModel.fetchCannyUrlUseCase.invoke(FetchCannyURLUseCase.Params(userModel = userModel))
    when (fetchCannyUrlResults) {
        is Result.Failure<*> -> {
            // The post happens only when the exception equals NoInternetException, so every other
            // failure leaves the application-wide error untouched.
            if (fetchCannyUrlResults.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(
                    AtomException.NoInternetException,
                )
            } else {
                fetchCannyUrlResults.exception
            }
        }

        is Result.Loading -> {
        }

        is Result.Success<*> -> {
            fetchCannyUrlResults.data
        }
    }
}
