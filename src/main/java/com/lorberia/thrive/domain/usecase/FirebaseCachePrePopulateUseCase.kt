/*
 * Warms the journeys cache by running GetAllAvailableJourneysUseCase once on the IO dispatcher and
 * discarding the journeys, keeping only whether the read succeeded.
 */
package com.lorberia.thrive.domain.usecase

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.journey.GetAllAvailableJourneysUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Reads the available journeys once at start-up so the Firestore cache holds them before the home
 * screen asks.
 */
class FirebaseCachePrePopulateUseCase @Inject constructor(
    @IoDispatcher dispatcher: CoroutineDispatcher,
    private val getAllAvailableJourneysUseCase: GetAllAvailableJourneysUseCase
) : SuspendUseCase<Unit, FirebaseCachePrePopulateUseCase.Params>(dispatcher) {

    /**
     * The empty map turns the list result into a Result of Unit, so a failure passes through as it
     * came.
     */
    override suspend fun execute(parameters: Params): Result<Unit> =
        getAllAvailableJourneysUseCase(GetAllAvailableJourneysUseCase.Params()).map { }

    /**
     * execute never reads uid; the default lets callers build Params() with no arguments.
     */
    data class Params(val uid: String = "") : BaseUseCase.Parameters()
}
