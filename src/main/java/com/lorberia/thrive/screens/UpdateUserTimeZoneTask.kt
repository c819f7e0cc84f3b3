/*
 * Saves the given user through the update use case. A missing-internet failure is posted app-wide,
 * any other failure goes to the view model's error LiveData, and on success the user's name, id
 * and UTC offset are written to shared preferences.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.usecase.user.UpdateUserUseCase

internal suspend fun updateUserTimeZoneTask(viewModel: SplashScreenViewModel, user: UserModel) {
    when (val result = viewModel.updateUserUseCase(UpdateUserUseCase.Params(user))) {
        is Result.Failure -> {
            when (result.exception) {
                AtomException.NoInternetException -> {
                    ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                }
                else -> {
                    // LiveData.setValue must be called on the main thread, so this task must run
                    // there.
                    viewModel.errorLiveData.value = result.exception
                }
            }
        }
        is Result.Loading.FromNetwork -> {
            Result.loadingFromNetwork(result.isCacheFetchSuccessful)
        }
        is Result.Loading.FromCache -> {
            Result.loadingFromCache()
        }
        is Result.Success -> {
            // The values saved come from the user passed in, not from the result.
            viewModel.sharedPrefManager.saveUserName(ThriveApplication.getAppContext(), user.name)
            viewModel.sharedPrefManager.saveString(viewModel.sharedPrefManager.context, "PREF_USER_ID", user.id)
            viewModel.sharedPrefManager.saveUtcOffset(user.utcOffset, ThriveApplication.getAppContext())
        }

    }
}
