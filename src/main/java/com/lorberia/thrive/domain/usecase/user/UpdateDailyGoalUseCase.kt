/*
 * Applies a daily-goal streak update for a UserGameProgress inside a Firestore transaction. The
 * base use case supplies the Transaction receiver, and runTransaction hands the progress to the
 * repository in that scope. It produces no value.
 */
package com.lorberia.thrive.domain.usecase.user

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import com.lorberia.thrive.models.game.UserGameProgress
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class UpdateDailyGoalUseCase @Inject constructor(
    private val repo: UserGameProgressRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
) : FirebaseTransactionUseCase<Unit, UpdateDailyGoalUseCase.Params>(coroutineDispatcher) {

    /**
     * with(repo) puts the repository's members in scope alongside the Transaction receiver, so the
     * streak update is called within this transaction.
     */
    override suspend fun Transaction.runTransaction(parameters: Params) {
        with(repo) { updateDailyGoalStreak(
            userGameProgress = parameters.userGameProgress
        ) }
    }

    data class Params(
        val userGameProgress: UserGameProgress,
    ) : BaseUseCase.Parameters()
}
