/*
 * Loads journeys and progress concurrently in the receiver scope, waits for progress to initialize
 * cohorts, then filters them in a new coroutine that awaits the journeys.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.common.cohorts.CohortManager
import com.lorberia.thrive.domain.model.user.UserModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

suspend fun CoroutineScope.initCohorts(
    userModel: UserModel,
    viewModel: SplashScreenViewModel,
) {
    // Both async blocks start at once, so the journey and progress requests overlap instead of
    // running one after the other.
    val userJourneysDeferred = async { getUserJourneys(viewModel, userModel) }
    val userProgressDeferred = async { getUserProgress(viewModel) }
    CohortManager.initCohorts(
        getAllAvailableCohortsUseCase = viewModel.getAllAvailableCohortsUseCase,
        userModel = userModel,
        userProgressMetaData = requireNotNull(userProgressDeferred.await()),
        onCohortFetch = {
            launch { filterCohorts(userModel, userJourneysDeferred) }
        },
    )
}
