/*
 * Reads the journeys from the repository as a flow and converts each entity to a JourneysModel
 * through MoshiConverter. execute is that same flow reduced to its first success or failure, with
 * cacheSensitive set.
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
 * Loads the journeys with the given ids as domain models, in the repository's order.
 */
class GetAllJourneyByIdsUseCase @Inject constructor(
    private val repo: JourneyRepo,
    private val moshiConverter: MoshiConverter,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<List<JourneysModel>, GetAllJourneyByIdsUseCase.Params>(coroutineDispatcher) {

    override suspend fun execute(parameters: Params): Result<List<JourneysModel>> =
        executeWithFlow(parameters).firstSuccessOrFailure(cacheSensitive = true)

    /**
     * The entities are converted one by one, so the list keeps the repository's count and order.
     */
    override fun executeWithFlow(parameters: Params): Flow<Result<List<JourneysModel>>> =
        repo.getAllJourneysByIds(parameters.ids).mapResult { entities ->
            entities.map { moshiConverter.convertToObj(it, JourneysModel::class) }
        }

    /**
     * The ids are passed to the repository as given.
     */
    data class Params(val ids: List<String>) : BaseUseCase.Parameters()
}
