/*
 * Reads all active journeys from the repository as a flow of Results. Each entity in a result's
 * list is converted to a JourneysModel through MoshiConverter. execute reuses that flow and
 * returns its first success or failure, called with cacheSensitive set to true.
 */
package com.lorberia.thrive.domain.usecase.journey

import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.mapResult
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.repository.JourneyRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

class GetAllActiveJourneysUseCase @Inject constructor(
    private val repo: JourneyRepo,
    private val moshiConverter: MoshiConverter,
    @IoDispatcher
    coroutineDispatcher: CoroutineDispatcher,
) : SuspendUseCase<List<JourneysModel>, GetAllActiveJourneysUseCase.Params>(coroutineDispatcher) {
    /**
     * Delegates to executeWithFlow, so both entry points share one mapping path.
     */
    override suspend fun execute(parameters: Params): Result<List<JourneysModel>> =
        this.executeWithFlow(parameters).firstSuccessOrFailure(cacheSensitive = true)

    override fun executeWithFlow(parameters: Params): Flow<Result<List<JourneysModel>>> {
        // Conversion runs per element, so the output list keeps the repository's order and size.
        return repo.getAllActiveJourneys().mapResult { entities ->
            entities.map { moshiConverter.convertToObj(it, JourneysModel::class) }
        }
    }

    /**
     * Carries no data; the Unit default lets callers write Params().
     */
    data class Params(val none: Any = Unit) : BaseUseCase.Parameters()
}
