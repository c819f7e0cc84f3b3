/*
 * Loads every user journey and builds a lookup of journeys by id. Each of the uid's non-article
 * user journeys is turned into a day count from its active section rank and completed tasks,
 * capped by the journey's duration when that is known. The largest count is returned, or 0 when no
 * journey qualifies. The journey lookup comes from the available-journeys use case, or from the
 * remote active journeys when that yields nothing.
 */
package com.lorberia.thrive.domain.usecase.userjourneys

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.repository.JourneyRepo
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import com.lorberia.thrive.domain.usecase.journey.GetAllAvailableJourneysUseCase
import javax.inject.Inject
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The furthest day the user has reached in any meditation journey: the days before the active
 * section, plus that day when some of its tasks are done, never more than the journey's length.
 */
class GetMaximumMeditationDayUseCase @Inject constructor(
    private val userJourneysRepo: UserJourneysRepo,
    private val journeyRepo: JourneyRepo,
    private val getAllAvailableJourneysUseCase: GetAllAvailableJourneysUseCase,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Int, GetMaximumMeditationDayUseCase.Params>(coroutineDispatcher) {

    /**
     * requireNotNull throws IllegalArgumentException when Params is built without a uid while
     * nobody is signed in.
     */
    data class Params(
        val uid: String = requireNotNull(FirebaseAuth.getInstance().uid)
    ) : BaseUseCase.Parameters()

    override suspend fun execute(parameters: Params): Result<Int> {
        val userJourneysResult = userJourneysRepo.getAllUserJourneys()
        /**
         * When no data comes back, the repository's exception is returned, or an
         * IllegalStateException when there is none.
         */
        val userJourneys = userJourneysResult.dataOrNull()
            ?: return Result.failed(userJourneysResult.exception ?: IllegalStateException("No user journeys"))
        /**
         * Filtering excludes only the article type, so every other journey type counts, not only
         * meditation.
         */
        val articleType = JourneyTypeModel.ARTICLE().type
        // Journeys no longer offered are still counted; their length comes from the journeys kept.
        val journeys = (getAllAvailableJourneysUseCase(GetAllAvailableJourneysUseCase.Params()).dataOrNull()
            ?: journeyRepo.getAllActiveJourneysFromRemote().dataOrNull()?.map { entity ->
                MoshiConverter.getInstance().convertToObj(entity, JourneysModel::class)
            }).orEmpty().associateBy { it.id }
        /**
         * User journeys of other uids are dropped; with none left, maxOfOrNull gives null and the
         * result is 0.
         */
        val maxDay = userJourneys
            .filter { it.uid == parameters.uid && it.type != articleType }
            .maxOfOrNull { userJourney ->
                val rank = (userJourney.activeJourneySectionRank ?: 1L).toInt()
                // Example: rank 5 with tasks done gives day 5, and with none done gives day 4. A
                // missing rank counts as 1, so a fresh journey is day 0.
                val day = rank - 1 + if (userJourney.tasksCompleted.isNotEmpty()) 1 else 0
                // A journey missing from the lookup gets duration 0 and is then left uncapped.
                val duration = journeys[userJourney.journeyId]?.journeyDuration ?: 0
                // Example: rank 12 with tasks done on a 10-day journey gives day 12, capped to 10.
                if (duration > 0) min(day, duration) else day
            } ?: 0
        return Result.success(maxDay)
    }
}
