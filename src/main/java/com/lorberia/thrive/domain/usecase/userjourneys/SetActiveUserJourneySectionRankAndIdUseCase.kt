/*
 * Writes a journey's active section rank and id, its completed task list and a new last-visited
 * time in one repository update. execute builds a field-name map from Params, passes it to
 * updateJourneyWithMap and returns that call's Result unchanged.
 */
package com.lorberia.thrive.domain.usecase.userjourneys

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class SetActiveUserJourneySectionRankAndIdUseCase @Inject constructor(
    private val repo: UserJourneysRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, SetActiveUserJourneySectionRankAndIdUseCase.Params>(coroutineDispatcher) {


    override suspend fun execute(parameters: Params): Result<Unit> {
        val updateMap = hashMapOf<String, Any>()
        updateMap["activeJourneySectionRank"] = parameters.rank
        updateMap["activeJourneySectionId"] = parameters.activeSectionId
        updateMap["tasksCompleted"] = parameters.taskCompleted
        // The time comes from the device clock when the call runs, not from Params, so every call
        // refreshes the last visit.
        updateMap["lastVisited"] = Calendar.getInstance().timeInMillis
        return repo.updateJourneyWithMap(
            journeyId = parameters.journeyId,
            uid = parameters.uid,
            updates = updateMap
        )
    }

    /**
     * taskCompleted defaults to an empty list, so leaving it out still writes an empty list under
     * tasksCompleted.
     */
    data class Params(
        val rank: Long,
        val uid: String,
        val journeyId: String,
        val activeSectionId: String,
        val taskCompleted: ArrayList<String> = arrayListOf()
    ) : BaseUseCase.Parameters()
}
