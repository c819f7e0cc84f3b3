/*
 * Reads one journey from the repository and returns only its priority, without converting the
 * entity to a domain model.
 */
package com.lorberia.thrive.domain.usecase.journey

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.data.mapResult
import com.lorberia.thrive.domain.repository.JourneyRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The priority (place in the order journeys are offered) of one journey.
 */
class GetJourneyPriorityUseCase @Inject constructor(
    private val journeyRepo: JourneyRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Long, GetJourneyPriorityUseCase.Params>(coroutineDispatcher) {

    /**
     * The first success or failure of the repository stream, with cacheSensitive set, decides the
     * result. The priority is taken straight from the repository entity.
     */
    override suspend fun execute(parameters: Params): Result<Long> =
        journeyRepo.getJourneyById(parameters.journeyId)
            .mapResult { journey -> journey.priority }
            .firstSuccessOrFailure(cacheSensitive = true)

    data class Params(val journeyId: String) : BaseUseCase.Parameters()
}
