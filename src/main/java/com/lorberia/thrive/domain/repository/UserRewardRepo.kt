package com.lorberia.thrive.domain.repository

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.BaseEntity

/**
 * The rewards given to the user (the userRewards collection).
 */
interface UserRewardRepo {

    /** The user's reward documents, each with its id. */
    suspend fun getAll(uid: String): Result<List<BaseEntity>>

    /** Sets the goal name kept on the reward document [id], inside [transaction]. */
    suspend fun setUserPersonalDetails(transaction: Transaction, id: String, goalName: String): Result<Transaction>
}
