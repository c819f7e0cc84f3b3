/*
 * Hands reward quantities, game progress and streaks to the game-progress repository from inside a
 * Firestore transaction, producing no value.
 */
package com.lorberia.thrive.domain.usecase.user

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserStreak
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class UpdateUserRewardsAndStreaksUseCase @Inject constructor(
    private val repo: UserGameProgressRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) :
    FirebaseTransactionUseCase<Unit, UpdateUserRewardsAndStreaksUseCase.Params>(coroutineDispatcher) {

    /**
     * Called with a Firestore Transaction as receiver. Inside with(repo), both the transaction and
     * the repository are implicit receivers, so the repository call can run against this
     * transaction.
     */
    override suspend fun Transaction.runTransaction(
        parameters: Params
    ) {
        with(repo) { updateUserRewardsAndStreaks(
            parameters.rewardTypeQuantitiesMap,
            parameters.userGameProgress,
            parameters.streaksMap
        ) }
    }

    /**
     * Bundles the three inputs that are forwarded unchanged to the repository.
     */
    data class Params(
        val rewardTypeQuantitiesMap: Map<String, Long>,
        val userGameProgress: UserGameProgress,
        val streaksMap: Map<String, UserStreak>
    ) : BaseUseCase.Parameters()
}
