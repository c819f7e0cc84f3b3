/*
 * Rebuilds the local store for the uid FirebaseAuth reports, in three phases that must keep their
 * order: deleteAll on nine repositories, reloading from the server, then restarting observers with
 * shouldDeleteOld = true. Reloading after the deletes leaves no stale record beside a fresh one,
 * and restarting last makes the observers start on the rebuilt store. There is no catch here, so
 * any throw leaves execute.
 */
package com.lorberia.thrive.domain.usecase

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.domain.repository.CohortRepo
import com.lorberia.thrive.domain.repository.GameItemRepo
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
 * Replaces the local copy of the signed-in user's data: everything local is deleted, the user's
 * own records are loaded again from the server and the observers start afresh.
 */
class ResetLocalUserDataUseCase @Inject constructor(
    private val cohortRepo: CohortRepo,
    private val gameItemRepository: GameItemRepo,
    private val reminderRepo: ReminderRepo,
    private val userFavoritesRepo: UserFavoritesRepo,
    private val userGameItemRepo: UserGameItemRepo,
    private val userGameProgressRepo: UserGameProgressRepo,
    private val userJourneyRepo: UserJourneysRepo,
    private val userRepo: UserRepo,
    private val userProgressRepo: UserProgressRepo,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, BaseUseCase.Parameters>(dispatcher) {

    override suspend fun execute(parameters: BaseUseCase.Parameters): Result<Unit> {
        // With no signed-in user, requireNotNull throws IllegalArgumentException before anything
        // is deleted.
        val uid = requireNotNull(FirebaseAuth.getInstance().uid)
        cohortRepo.deleteAll()
        gameItemRepository.deleteAll()
        reminderRepo.deleteAll()
        userFavoritesRepo.deleteAll()
        userGameItemRepo.deleteAll()
        userGameProgressRepo.deleteAll()
        userJourneyRepo.deleteAll()
        userRepo.deleteAll()
        userProgressRepo.deleteAll()

        // Cohorts, the game item catalogue and game progress get no load step here; only their
        // observers restart below.
        userRepo.populateLocalData(uid).requireData()
        userJourneyRepo.populateLocalData(uid).requireData()
        userProgressRepo.populateLocalDataIfNeeded(uid).requireData()
        reminderRepo.populateLocalData(uid).requireData()
        userFavoritesRepo.syncData().requireData()
        userGameItemRepo.resetLocalData().requireData()

        // Observers restart on six repositories only; favourites, user game items and day progress
        // get none.
        userRepo.restartObserver(shouldDeleteOld = true)
        cohortRepo.restartObserver(shouldDeleteOld = true)
        gameItemRepository.restartObserver(shouldDeleteOld = true)
        reminderRepo.restartObserver(shouldDeleteOld = true)
        userJourneyRepo.restartObserver(shouldDeleteOld = true)
        userGameProgressRepo.restartObserver(shouldDeleteOld = true)
        return Result.success(Unit)
    }
}
