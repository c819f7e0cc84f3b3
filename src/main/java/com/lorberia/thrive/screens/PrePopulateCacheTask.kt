/*
 * Runs the cache pre-population use case during splash and reports only a missing-internet failure
 * app-wide, then logs the finish time.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.FirebaseCachePrePopulateUseCase
import timber.log.Timber

internal suspend fun prePopulateCacheTask(viewModel: SplashScreenViewModel) {
    when (val result = viewModel.firebaseCachePrePopulateUseCase(FirebaseCachePrePopulateUseCase.Params())) {
        is Result.Failure -> {
            // Failures other than NoInternetException are left unreported here, as are loading and
            // success results.
            when (result.exception) {
                AtomException.NoInternetException -> {
                    ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                }
            }
        }
        is Result.Loading, is Result.Success -> Unit
    }

    Timber.i("Splash prePopulateUseCase:: ${System.currentTimeMillis()}")
}
