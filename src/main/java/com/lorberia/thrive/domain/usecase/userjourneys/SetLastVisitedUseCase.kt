/*
 * Records the time a journey was last visited, and skips the repository write when the time equals
 * the last one written. The remembered Date lives in the companion object, so every instance
 * shares it. The check compares only the time, not the journey or the user.
 */
package com.lorberia.thrive.domain.usecase.userjourneys

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class SetLastVisitedUseCase @Inject constructor(
    private val repo: UserJourneysRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, SetLastVisitedUseCase.Params>(coroutineDispatcher) {

    companion object {
        /**
         * Updated before the write is attempted, so it keeps the new time even if the update
         * returns a failure.
         */
        private var lastDate: Date? = null
    }

    override suspend fun execute(parameters: Params): Result<Unit> {
        // Only a repeat of the last written time is skipped; any other call writes and becomes
        // the last.
        lastDate?.takeIf { it.time == parameters.lastVisited }?.let {
            return Result.success(Unit)
        }?: kotlin.run {
            lastDate = Date(parameters.lastVisited)
        }
        val updateMap = hashMapOf<String, Any>()
        updateMap["lastVisited"] = parameters.lastVisited
        return repo.updateJourneyWithMap(
            journeyId = parameters.journeyId,
            uid = parameters.uid,
            updates = updateMap
        )
    }

    data class Params(
        val lastVisited: Long,
        val uid: String,
        val journeyId: String
    ) : BaseUseCase.Parameters()
}
