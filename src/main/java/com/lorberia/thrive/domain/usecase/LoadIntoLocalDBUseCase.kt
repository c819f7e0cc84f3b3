/*
 * Fills the local store from the server for one uid in a fixed order. The user record is loaded
 * first because its active map gives the journey ids that the journey repository loads next. Each
 * step's result goes through requireData before the next step starts, so the steps run one at a
 * time and a step that yields no data keeps the later ones from running.
 */
package com.lorberia.thrive.domain.usecase

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.domain.repository.JourneyRepo
import com.lorberia.thrive.domain.repository.ReminderRepo
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import com.lorberia.thrive.domain.repository.UserProgressRepo
import com.lorberia.thrive.domain.repository.UserRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Copies a user's records from the server into the local store: the user, the user's active
 * journeys, journeys progress, day progress and reminders.
 */
class LoadIntoLocalDBUseCase @Inject constructor(
    private val journeyRepo: JourneyRepo,
    private val userJourneyRepo: UserJourneysRepo,
    private val userRepo: UserRepo,
    private val userProgressRepo: UserProgressRepo,
    private val reminderRepo: ReminderRepo,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, LoadIntoLocalDBUseCase.Params>(dispatcher) {

    override suspend fun execute(parameters: Params): Result<Unit> {
        val user = userRepo.populateLocalData(parameters.uid).requireData()
        // The values of the user's active map are the ids of the active journeys; an empty map
        // passes an empty list.
        journeyRepo.populateLocalData(user.active.values.toList()).requireData()
        userJourneyRepo.populateLocalData(parameters.uid).requireData()
        userProgressRepo.populateLocalDataIfNeeded(parameters.uid).requireData()
        reminderRepo.populateLocalData(parameters.uid).requireData()
        return Result.success(Unit)
    }

    data class Params(val uid: String) : BaseUseCase.Parameters()
}
