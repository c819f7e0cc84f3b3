/*
 * Streams one journey from the repository and converts it to a JourneysModel through
 * MoshiConverter. execute takes the first success or failure of that stream with cacheSensitive
 * set, so both calls share one conversion path.
 */
package com.lorberia.thrive.domain.usecase.journey

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.data.mapResult
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.repository.JourneyRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * Loads one journey by its id as a domain model.
 */
class GetJourneyByIdUseCase @Inject constructor(
    private val repo: JourneyRepo,
    private val moshiConverter: MoshiConverter,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<JourneysModel, GetJourneyByIdUseCase.Params>(coroutineDispatcher) {

    /**
     * The one-shot call is built on the flow, so any change to the conversion belongs in
     * executeWithFlow.
     */
    override suspend fun execute(parameters: Params): Result<JourneysModel> =
        executeWithFlow(parameters).firstSuccessOrFailure(cacheSensitive = true)

    /**
     * Each emission of the repository flow goes through mapResult, so the stream follows every
     * result the repository reports.
     */
    override fun executeWithFlow(parameters: Params): Flow<Result<JourneysModel>> =
        repo.getJourneyById(parameters.id).mapResult { entity ->
            moshiConverter.convertToObj(entity, JourneysModel::class)
        }

    data class Params(val id: String) : BaseUseCase.Parameters()
}
