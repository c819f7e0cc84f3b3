/*
 * Sets the level a user has reached on one game progress record inside a Firebase transaction:
 * runTransaction passes the level number, level id and progress id from Params straight to the
 * repository.
 */
package com.lorberia.thrive.domain.usecase.usergameprogress

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

class UpdateUserGameProgressLevelUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
    private val userGameProgressRepo: UserGameProgressRepo
) : FirebaseTransactionUseCase<Unit, UpdateUserGameProgressLevelUseCase.Params>(coroutineDispatcher) {

    data class Params(
        val levelNumber: Int,
        val levelID: String,
        val userGameProgressID: String
    ) : BaseUseCase.Parameters()

    override suspend fun Transaction.runTransaction(parameters: Params) {
        /**
         * with brings the repository into scope while the Transaction stays the receiver, so
         * updateUserLevel is called from inside the transaction body.
         */
        with(userGameProgressRepo) { updateUserLevel(
            parameters.levelNumber,
            parameters.levelID,
            parameters.userGameProgressID
        ) }
    }
}
