/*
 * Loads the user's progress metadata. It first tries the JSON cached in preferences and, if that
 * is missing or converts to null, calls the use case keyed by the signed-in Firebase user id,
 * which must be non-null or requireNotNull throws. A no-internet failure is posted
 * application-wide before the result is unwrapped.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.domain.model.user.UserProgressMetaData
import com.lorberia.thrive.domain.usecase.userprogress.GetUserProgressMetaDataUseCase
import com.google.firebase.auth.FirebaseAuth

suspend fun getUserProgress(viewModel: SplashScreenViewModel): UserProgressMetaData? {
    // Prefer the locally cached progress before asking the use case
    BaseViewModel.getPreferences().getUserProgressMetaData()?.let {
        // The inner return leaves the whole function with the cached value, so the network call
        // runs only when the conversion gives null.
        MoshiConverter.getInstance()
            .convertToObj(it, UserProgressMetaData::class.java)
            ?.let { metaData ->
                return metaData
            }
    }
    // The user id comes from FirebaseAuth, so this call needs no UserModel.
    val userProgressResults = viewModel.getUserProgressMetaDataUseCase.invoke(
        GetUserProgressMetaDataUseCase.Params(
            userId = requireNotNull(FirebaseAuth.getInstance().uid),
        ),
    )

    when (userProgressResults) {
        is Result.Failure<*> -> {
            if (userProgressResults.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(
                    AtomException.NoInternetException,
                )
            } else {
                userProgressResults.exception
            }
        }

        is Result.Loading -> {
        }

        is Result.Success<*> -> {
            userProgressResults.data
        }
    }
    // The unwrapped data is cast to the nullable type, so a null result reaches callers, which
    // must handle it.
    return userProgressResults.requireData() as UserProgressMetaData?
}
