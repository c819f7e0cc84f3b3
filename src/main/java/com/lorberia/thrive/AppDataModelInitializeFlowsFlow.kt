/*
 * Fetches the user's next journey path again each time the upstream flow emits, using the emitted
 * item only as a trigger.
 */
package com.lorberia.thrive

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.paths.JourneyPaths
import com.lorberia.thrive.domain.usecase.userjourneys.GetNextJourneyUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.google.firebase.auth.FirebaseAuth

class AppDataModelInitializeFlowsFlow(
    private val upstream: Flow<Result<JourneyPaths>>,
    private val appDataModel: AppDataModel
): Flow<Result<JourneyPaths>> {
    override suspend fun collect(collector: FlowCollector<Result<JourneyPaths>>) {
        upstream.collect {
            // Requires a signed-in user and makes one request per upstream item.
            val journeys = appDataModel.getNextJourneyUseCase(
                GetNextJourneyUseCase.Params(
                    uid = requireNotNull(FirebaseAuth.getInstance().uid)
                )
            )
            // A no-internet failure is reported app-wide and still emitted below.
            if (journeys is Result.Failure && journeys.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
            // Failures are emitted as well, so collectors get every result, not only successes.
            if (journeys != null) {
                collector.emit(journeys)
            }
        }
    }
}
