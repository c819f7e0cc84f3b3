/*
 * Fetches sections for several journeys in one repository call. Each section is converted through
 * MoshiConverter and passed through inJourney with the id of the journey it was grouped under. The
 * groups are then flattened into one map keyed by section id. execute is the first success or
 * failure of that stream with cacheSensitive set.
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
 * Loads the sections with the given ids from the given journeys. The repository groups them by
 * journey; the result holds each section once, keyed by the section's id.
 */
class GetJourneySectionsByIdsUseCase @Inject constructor(
    private val repo: JourneyRepo,
    private val moshiConverter: MoshiConverter,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Map<String, JourneysSectionModel>, GetJourneySectionsByIdsUseCase.Params>(coroutineDispatcher) {

    override suspend fun execute(parameters: Params): Result<Map<String, JourneysSectionModel>> =
        executeWithFlow(parameters).firstSuccessOrFailure(cacheSensitive = true)

    /**
     * associateBy keeps the last section for a repeated id. If j1's group (holding s1) comes
     * before j2's (holding s1 and s2), the map holds s1 from j2, plus s2.
     */
    override fun executeWithFlow(parameters: Params): Flow<Result<Map<String, JourneysSectionModel>>> =
        repo.getJourneySectionsByIds(parameters.journeyIds, parameters.sectionIds).mapResult { byJourney ->
            byJourney.flatMap { (journeyId, sections) ->
                sections.map { moshiConverter.convertToObj(it, JourneysSectionModel::class).inJourney(journeyId) }
            }
                .associateBy { it.id.toString() }
        }

    /**
     * Both lists go to the repository as they are; the use case does not pair each section id with
     * a journey id.
     */
    data class Params(val journeyIds: List<String>, val sectionIds: List<String>) : BaseUseCase.Parameters()
}
