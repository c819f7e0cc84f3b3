/*
 * Looks up the section at one rank through GetJourneySectionByRankUseCase and returns it wrapped
 * in a list. execute gives a Result. The (journeyId, rank) invoke unwraps it with requireData, so
 * failures surface as exceptions, and callers catch them.
 */
package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.domain.model.journeys.JourneysSectionModel
import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionByRankUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The sections of a journey at one rank (the day's section and its variants).
 */
class GetAllJourneySectionUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
    private val getJourneySectionByRankUseCase: GetJourneySectionByRankUseCase
) : SuspendUseCase<List<JourneysSectionModel>, GetAllJourneySectionUseCase.Params>(coroutineDispatcher) {

    /**
     * A successful lookup gives a list of exactly one section; a failed lookup is passed on by map
     * as its failure.
     */
    override suspend fun execute(parameters: Params): Result<List<JourneysSectionModel>> =
        getJourneySectionByRankUseCase(
            GetJourneySectionByRankUseCase.Params(parameters.journeyId, parameters.rank)
        ).map { listOf(it) }

    /** The sections themselves; a failed lookup throws its exception. */
    suspend operator fun invoke(journeyId: String, rank: Int): List<JourneysSectionModel> =
        invoke(Params(journeyId, rank)).requireData()

    /**
     * rank is the section rank within the journey whose id is given.
     */
    data class Params(val journeyId: String, val rank: Int) : BaseUseCase.Parameters()
}
