/*
 * Declares access to a user's game items by id: a flow-based read, an async read, and
 * transaction-bound writes that either update or add item lists.
 */
package com.lorberia.thrive.domain.repository

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.AsyncResult
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.GameItem
import com.lorberia.thrive.models.forest.UserGameItems
import kotlinx.coroutines.flow.Flow

interface UserGameItemRepo : BaseRepo {
    suspend fun getById(id: String): Flow<Result<UserGameItems>>
    fun getByIdAsync(id: String): AsyncResult<UserGameItems>
    suspend fun Transaction.updateUserGameItemList(
        id: String,
        userGameItemList: List<GameItem>
    ): Result<Transaction>

    suspend fun Transaction.addUserGameItems(
        id: String,
        userGameItemList: List<GameItem>
    ): Result<Transaction>

    /**
     * Throws unless an implementation overrides it.
     */
    suspend fun deleteAll() {
        throw IllegalStateException("only required implementations should implement")
    }

    /**
     * A deprecated non-transactional write; the Transaction extensions above replace it.
     */
    @Deprecated(message = "Use Transactions version instead")
    fun updateUserGameItemListAsync(
        id: String,
        userGameItemList: List<GameItem>
    ): AsyncResult<Unit>
}
