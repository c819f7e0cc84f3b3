package com.lorberia.thrive.domain.repository

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.BaseEntity

/**
 * The user's responses to tasks (the taskResponses collection).
 */
interface TaskResponsesRepo {

    /** The user's task response documents, each with its id. */
    suspend fun getAll(uid: String): Result<List<BaseEntity>>

    /** Sets the comment kept on the task response document [id], inside [transaction]. */
    suspend fun setUserPersonalDetails(transaction: Transaction, id: String, comment: String): Result<Transaction>
}
