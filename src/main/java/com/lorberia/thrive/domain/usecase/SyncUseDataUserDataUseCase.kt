/*
 * Refreshes the local copy for the FirebaseAuth uid without deleting anything first: a favourites
 * sync, four server loads, then three observer restarts with default arguments. The loads run
 * before the restarts so the observers start on refreshed data. It shares steps with the reset use
 * case but keeps the existing records and leaves the other observers running.
 */
package com.lorberia.thrive.domain.usecase

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.domain.repository.ReminderRepo
import com.lorberia.thrive.domain.repository.UserFavoritesRepo
import com.lorberia.thrive.domain.repository.UserGameItemRepo
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import com.lorberia.thrive.domain.repository.UserProgressRepo
import com.lorberia.thrive.domain.repository.UserRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Brings the signed-in user's local records up to date with the server: the favourites are synced
 * both ways, the user, journeys progress, day progress and reminders are loaded again, and the game
 * progress, journeys and reminder observers restart.
 */
class SyncUseDataUserDataUseCase @Inject constructor(
    private val reminderRepo: ReminderRepo,
    private val userFavoritesRepo: UserFavoritesRepo,
    private val userGameItemRepo: UserGameItemRepo,
    private val userGameProgressRepo: UserGameProgressRepo,
    private val userJourneysRepo: UserJourneysRepo,
    private val userRepo: UserRepo,
    private val userProgressRepo: UserProgressRepo,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, BaseUseCase.Parameters>(dispatcher) {

    override suspend fun execute(parameters: BaseUseCase.Parameters): Result<Unit> {
        // With no signed-in user, requireNotNull throws before any step runs.
        val uid = requireNotNull(FirebaseAuth.getInstance().uid)
        // This result does not go through requireData, so the loads below run whatever the sync
        // returns.
        userFavoritesRepo.syncData()
        userRepo.populateLocalData(uid).requireData()
        userJourneysRepo.populateLocalData(uid).requireData()
        userProgressRepo.populateLocalDataIfNeeded(uid).requireData()
        reminderRepo.populateLocalData(uid).requireData()
        // restartObserver is called here without shouldDeleteOld, unlike in the reset use case.
        userGameProgressRepo.restartObserver()
        userJourneysRepo.restartObserver()
        reminderRepo.restartObserver()
        return Result.success(Unit)
    }
}
