/*
 * Records a sapling's position and planted flag on one game progress record inside a Firebase
 * transaction. The caller builds Params with the position, the flag and the progress id, and
 * runTransaction passes them to the repository in that order.
 */
package com.lorberia.thrive.domain.usecase.usergameprogress

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

class UpdateSaplingInfoUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
    val userGameProgressRepo: UserGameProgressRepo
) :
    FirebaseTransactionUseCase<Unit, UpdateSaplingInfoUseCase.Params>(coroutineDispatcher) {

    /**
     * xPos and yPos are not range-checked here, so any Long values reach the repository.
     */
    data class Params(
        val xPos: Long,
        val yPos: Long,
        val saplingPlanted: Boolean,
        val gameProgressId: String
    ) : BaseUseCase.Parameters()

    override suspend fun Transaction.runTransaction(parameters: Params) {
        with(userGameProgressRepo) { updateSaplingInfo(
            parameters.xPos,
            parameters.yPos,
            parameters.saplingPlanted,
            parameters.gameProgressId
        ) }
    }
}
