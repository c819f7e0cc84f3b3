/*
 * Sends the user preferences stored in SharedPrefManager through the set-preferences use case,
 * reporting only a no-internet failure to the application and ignoring every other result.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.user.SetUserPreferencesUseCase
import com.lorberia.thrive.store.SharedPrefManager

internal suspend fun ContentFlowViewModel.setUserPreferences() {
    setUserPreferencesUseCase(SetUserPreferencesUseCase.Params(SharedPrefManager.getInstance().userPreferences, null, true)).let {
        when (it) {
            is Result.Success -> {
            }
            is Result.Failure -> {
                // Any other kind of failure is dropped without notice.
                if (it.exception is AtomException.NoInternetException)
                    ThriveApplication.postNoInternetError(it.exception)
            }
            is Result.Loading -> {
            }
        }
    }
}
