/*
 * Checks whether a user has finished every journey they hold as active. It loads the user and
 * takes the distinct journey ids from the active map. It then fetches those journeys and the
 * user's progress records for them, one batch each, and converts each record to a
 * UserJourneyModel. isComplete judges each journey by comparing the progress rank with the journey
 * length, and on the last rank it loads that section to check its tasks. A failed load gives a
 * failed Result, and a journey or progress record missing from the batches gives false.
 */
package com.lorberia.thrive.domain.usecase.userjourneys

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import com.lorberia.thrive.domain.usecase.journey.GetAllJourneyByIdsUseCase
import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionByRankUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * True when every active journey of the user is complete: past its last section, or on its last
 * section with all of that section's tasks done.
 */
class IsCurrentJourneyComplete @Inject constructor(
    private val getAllJourneyByIdsUseCase: GetAllJourneyByIdsUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val getJourneySectionByRankUseCase: GetJourneySectionByRankUseCase,
    private val userJourneysRepo: UserJourneysRepo,
    private val moshiConverter: MoshiConverter,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Boolean, IsCurrentJourneyComplete.Params>(coroutineDispatcher) {

    /**
     * The default uid is read when Params is built, so calling Params() with no one signed in
     * throws from requireNotNull before execute runs.
     */
    data class Params(
        val uid: String = requireNotNull(FirebaseAuth.getInstance().uid)
    ) : BaseUseCase.Parameters()

    override suspend fun execute(parameters: Params): Result<Boolean> {
        val userResult = getUserUseCase(GetUserUseCase.Params(parameters.uid))
        val user = userResult.dataOrNull()
            ?: return Result.failed(userResult.exception ?: AtomException.UserNotFoundException)
        /**
         * distinct means two active slots that point at the same journey are checked once. With no
         * active journeys the answer is false, not true, so an empty set never counts as all done.
         */
        val journeyIds = user.active.values.distinct()
        if (journeyIds.isEmpty()) return Result.success(false)

        val journeysResult = getAllJourneyByIdsUseCase(GetAllJourneyByIdsUseCase.Params(journeyIds))
        val journeys = journeysResult.dataOrNull()
            ?: return Result.failed(journeysResult.exception ?: AtomException.NoDocumentFound("$journeyIds"))
        val userJourneysResult = userJourneysRepo.getAllUserJourneysByJourneyIds(journeyIds, parameters.uid)
        val userJourneys = userJourneysResult.dataOrNull()
            ?.map { moshiConverter.convertToObj(it, UserJourneyModel::class) }
            ?: return Result.failed(userJourneysResult.exception ?: AtomException.NoDocumentFound("$journeyIds"))

        /**
         * The loop stops at the first journey that is missing from either batch or is not
         * complete, so true needs every id to pass.
         */
        for (journeyId in journeyIds) {
            val journey = journeys.firstOrNull { it.id == journeyId } ?: return Result.success(false)
            val userJourney = userJourneys.firstOrNull { it.journeyId == journeyId } ?: return Result.success(false)
            if (!isComplete(journey, userJourney)) return Result.success(false)
        }
        return Result.success(true)
    }

    private suspend fun isComplete(journey: JourneysModel, userJourney: UserJourneyModel): Boolean {
        // A missing rank counts as 1. With journeyDuration 5, rank 6 is past the end and complete,
        // rank 3 is not complete, and rank 5 depends on the last section's tasks.
        val rank = (userJourney.activeJourneySectionRank ?: 1L).toInt()
        if (rank > journey.journeyDuration) return true
        if (rank < journey.journeyDuration) return false
        val lastSection = getJourneySectionByRankUseCase(
            GetJourneySectionByRankUseCase.Params(requireNotNull(journey.id), rank)
        ).dataOrNull() ?: return false
        // Null task entries and tasks without an id are dropped. A last section left with no task
        // ids counts as not complete, and so does a section that fails to load.
        val taskIds = lastSection.tasks.values.filterNotNull().mapNotNull { it.id }
        return taskIds.isNotEmpty() && userJourney.tasksCompleted.containsAll(taskIds)
    }
}
