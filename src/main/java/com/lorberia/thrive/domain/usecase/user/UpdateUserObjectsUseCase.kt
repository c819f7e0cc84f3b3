/*
 * FirebaseTransactionUseCase supplies the Firestore Transaction and calls runTransaction with it
 * as receiver. This class only forwards the two parameters to the repository's updateUserObjects
 * inside that call.
 */
package com.lorberia.thrive.domain.usecase.user

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import com.lorberia.thrive.models.UserObject
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Replaces the objects of a user's game progress inside a Firestore transaction.
 */
class UpdateUserObjectsUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
    private val userGameProgressRepo: UserGameProgressRepo
) : FirebaseTransactionUseCase<Unit, UpdateUserObjectsUseCase.Params>(coroutineDispatcher) {

    /**
     * with(userGameProgressRepo) puts the repository in scope next to the Transaction receiver, so
     * updateUserObjects is resolved with both in reach.
     */
    override suspend fun Transaction.runTransaction(parameters: Params) {
        with(userGameProgressRepo) {
            updateUserObjects(parameters.userObjects, parameters.userGameProgressID)
        }
    }

    /**
     * userGameProgressID names the progress document whose objects are written.
     */
    data class Params(
        val userObjects: List<UserObject>,
        val userGameProgressID: String
    ) : BaseUseCase.Parameters()
}
