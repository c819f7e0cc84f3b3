/*
 * FirebaseTransactionUseCase supplies the Firestore Transaction and calls runTransaction with it
 * as receiver. This class does no arithmetic itself: it forwards the map and the progress to the
 * repository's updateUserReward.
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

/**
 * Adds reward quantities (by reward type) to a user's game progress inside a Firestore
 * transaction.
 */
class UpdateUserRewardUseCase @Inject constructor(
    private val repo: UserGameProgressRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : FirebaseTransactionUseCase<Unit, UpdateUserRewardUseCase.Params>(coroutineDispatcher) {

    override suspend fun Transaction.runTransaction(parameters: Params) {
        // with(repo) keeps the Transaction receiver in scope while the repository is added, so
        // updateUserReward is resolved with both.
        with(repo) {
            updateUserReward(parameters.rewardTypeQuantitiesMap, parameters.userGameProgress)
        }
    }

    /**
     * Keys are reward types and values the quantities for each.
     */
    data class Params(
        val rewardTypeQuantitiesMap: Map<String, Long>,
        val userGameProgress: UserGameProgress
    ) : BaseUseCase.Parameters()
}
