/*
 * Writes a list of game items for one id inside a Firestore transaction. By default it adds the
 * items through the repository. When the caller asks for an overwrite, it calls the repository's
 * update method instead. Either way the repository result passes through requireData, and the use
 * case returns Unit.
 */
package com.lorberia.thrive.domain.usecase.usergame

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.domain.repository.UserGameItemRepo
import com.lorberia.thrive.models.GameItem
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class AddUserGameItemUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
    private val userGameItemRepo: UserGameItemRepo
) : FirebaseTransactionUseCase<Unit, AddUserGameItemUseCase.Params>(coroutineDispatcher) {

    /**
     * isOverWrite defaults to false, so callers that leave it out always reach the add call rather
     * than the update call.
     */
    data class Params(
        val id: String,
        val list: List<GameItem>,
        val isOverWrite: Boolean = false
    ) : BaseUseCase.Parameters()

    override suspend fun Transaction.runTransaction(parameters: Params) {
        /**
         * with puts the repository in scope alongside the Transaction receiver, so the repository
         * calls are made inside this transaction's scope.
         */
        if (!parameters.isOverWrite)
            with(userGameItemRepo) { addUserGameItems(parameters.id, parameters.list) }
                .requireData()
        else
            with(userGameItemRepo) { updateUserGameItemList(parameters.id, parameters.list) }
                .requireData()
    }
}
