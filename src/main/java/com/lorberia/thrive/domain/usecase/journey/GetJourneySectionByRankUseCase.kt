/*
 * Streams the section at one rank of a journey from the repository, converts it to a
 * JourneysSectionModel through MoshiConverter and passes it through inJourney with the requested
 * journey id. execute is the first success or failure of that stream with cacheSensitive set.
 */
package com.lorberia.thrive.domain.usecase.journey

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.data.mapResult
import com.lorberia.thrive.domain.model.journeys.JourneysSectionModel
import com.lorberia.thrive.domain.model.journeys.inJourney
import com.lorberia.thrive.domain.repository.JourneyRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * Loads the section of a journey at a rank (its day) as a domain model.
 */
class GetJourneySectionByRankUseCase @Inject constructor(
    private val repo: JourneyRepo,
    private val moshiConverter: MoshiConverter,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<JourneysSectionModel, GetJourneySectionByRankUseCase.Params>(coroutineDispatcher) {

    override suspend fun execute(parameters: Params): Result<JourneysSectionModel> =
        executeWithFlow(parameters).firstSuccessOrFailure(cacheSensitive = true)

    /**
     * Unlike GetJourneySectionByIdUseCase, the lookup key here is the section's rank within the
     * journey; the conversion that follows is the same.
     */
    override fun executeWithFlow(parameters: Params): Flow<Result<JourneysSectionModel>> =
        repo.getJourneySectionByRank(parameters.journeyId, parameters.sectionRank).mapResult { entity ->
            moshiConverter.convertToObj(entity, JourneysSectionModel::class).inJourney(parameters.journeyId)
        }

    /**
     * sectionRank is passed to the repository unchanged, with no check of its range.
     */
    data class Params(val journeyId: String, val sectionRank: Int) : BaseUseCase.Parameters()
}
