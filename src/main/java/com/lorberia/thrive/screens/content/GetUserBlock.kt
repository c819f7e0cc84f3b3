/*
 * Loads the current user's record and, on success, publishes it on selectedTaskFlow and its
 * timezone-adjusted start date on startDateLiveData; a no-internet failure is reported app-wide
 * and any other failure is logged.
 */
package com.lorberia.thrive.screens.content

import androidx.lifecycle.viewModelScope

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.helpers.Utils

import kotlinx.coroutines.launch
import timber.log.Timber

fun getUserBlock(model: ContentFlowViewModel) {
    model.viewModelScope.launch {
        val uid = FirebaseAuth.getInstance().currentUser
        // With no signed-in user this becomes the string "null", so the lookup still runs.
        val params = GetUserUseCase.Params(uid?.uid.toString())
        // A Loading result publishes nothing.
        when (val result = model.getUserUseCase(params)) {
            is Result.Loading -> {

            }
            is Result.Failure -> {
                if (result.exception == AtomException.NoInternetException) {
                    ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                } else Timber.e(result.exception, "Failed to load user")
            }
            is Result.Success -> {
                val user = result.data
                model.selectedTaskFlow.value = user
                val startDate = user.startDate
                // The start date is shifted by the user's stored utcOffset before it is posted.
                model.startDateLiveData.postValue(
                    Utils.adjustDateForTimezoneOffset(user.utcOffset, startDate)
                )
            }
        }
    }
}
