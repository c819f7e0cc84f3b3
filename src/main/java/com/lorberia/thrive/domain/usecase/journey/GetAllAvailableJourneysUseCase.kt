/*
 * Passes both the one-shot call and the flow call straight to GetAllActiveJourneysUseCase with its
 * default Params, adding no filtering or ordering of its own.
 */
package com.lorberia.thrive.domain.usecase.journey

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * The journeys a user can pick from: every active journey.
 */
class GetAllAvailableJourneysUseCase @Inject constructor(
    private val getAllActiveJourneysUseCase: GetAllActiveJourneysUseCase,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<List<JourneysModel>, GetAllAvailableJourneysUseCase.Params>(coroutineDispatcher) {

    /**
     * Returns the active journeys use case's result unchanged.
     */
    override suspend fun execute(parameters: Params): Result<List<JourneysModel>> =
        getAllActiveJourneysUseCase(GetAllActiveJourneysUseCase.Params())

    /**
     * Returns the same stream of results, with each loading, failure or success passed on as
     * emitted.
     */
    override fun executeWithFlow(parameters: Params): Flow<Result<List<JourneysModel>>> =
        getAllActiveJourneysUseCase.invokeWithFlow(GetAllActiveJourneysUseCase.Params())

    /** Carries nothing the lookup needs. */
    data class Params(val none: Any = Unit) : BaseUseCase.Parameters()
}
