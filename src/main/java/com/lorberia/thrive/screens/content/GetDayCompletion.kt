/*
 * Fetches the current Firebase user's progress metadata, stores it in userProgressMetaData and
 * then runs the given callback.
 */
package com.lorberia.thrive.screens.content

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.userprogress.GetUserProgressMetaDataUseCase

suspend fun ContentFlowViewModel.getDayCompletion(callback: () -> Unit) {
    val userProgressUseCase = getUserProgressMetadataUseCase
    val userId = FirebaseAuth.getInstance().uid ?: ""

    userProgressUseCase(
        GetUserProgressMetaDataUseCase.Params(userId = userId)
    ).let { result ->
        when (result) {
            is Result.Failure -> {
                when (result.exception) {
                    is AtomException.NoInternetException -> {
                        // A missing connection is reported through the application-wide handler.
                        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                    }
                    else -> {
                        result.exception
                    }
                }
            }
            is Result.Loading -> {

            }
            is Result.Success -> {
                userProgressMetaData = result.data

                // The callback runs only on Success, after userProgressMetaData is set, so it can
                // read the new value. On Loading or any failure it is never called.
                callback()
            }
        }
    }
}
