/*
 * Creates a user's game progress record inside a Firebase transaction, giving it a random UUID
 * string as its id when it has none, then passing the object to the repository; the injected
 * dispatcher goes to the base class.
 */
package com.lorberia.thrive.domain.usecase.usergameprogress

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import com.lorberia.thrive.models.game.UserGameProgress
import kotlinx.coroutines.CoroutineDispatcher
import java.util.UUID
import javax.inject.Inject

class CreateUserGameProgressUseCase @Inject constructor(
    private val userGameProgressRepo: UserGameProgressRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) :
    FirebaseTransactionUseCase<Unit, CreateUserGameProgressUseCase.Param>(coroutineDispatcher) {

    data class Param(val userProgress: UserGameProgress) : BaseUseCase.Parameters()

    override suspend fun Transaction.runTransaction(parameters: Param) {
        // Assign a fresh id when the progress has none yet
        if (parameters.userProgress.id == null) {
            // The id is set on the caller's own object, so the caller can read the stored id
            // afterwards; an id that is already set is kept as is.
            parameters.userProgress.id = UUID.randomUUID().toString()
        }
        with(userGameProgressRepo) { createUserGameProgress(parameters.userProgress) }
    }
}
