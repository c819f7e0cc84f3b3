/*
 * Clears stored Realm data through its use case with default parameters. The only failure reported
 * is no internet, which goes through the application's shared no-internet error.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result

internal suspend fun HomeViewModel.deleteRealmData() {
    when (
        val result = clearRealmDataUseCase(BaseUseCase.Parameters())
    ) {
        is Result.Success -> {
            result.data
        }

        is Result.Failure -> when (result.exception) {
            AtomException.NoInternetException -> {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
            else -> result.exception
        }

        is Result.Loading ->
            Unit
    }
}
