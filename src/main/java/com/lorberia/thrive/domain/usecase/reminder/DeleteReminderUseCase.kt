/*
 * Deletes one reminder by id through the repo, with the Firestore transaction as receiver so that
 * repo calls have it in scope.
 */
package com.lorberia.thrive.domain.usecase.reminder

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.domain.repository.ReminderRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Deletes one reminder inside a Firestore transaction.
 */
class DeleteReminderUseCase @Inject constructor(
    private val repo: ReminderRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : FirebaseTransactionUseCase<Unit, DeleteReminderUseCase.Params>(coroutineDispatcher) {

    /**
     * Nothing is read before the delete, so an id with no stored reminder reaches the repo as is.
     */
    override suspend fun Transaction.runTransaction(parameters: Params) {
        with(repo) { deleteReminder(parameters.reminderId) }
    }

    /**
     * Only the id travels; the reminder's other fields play no part.
     */
    data class Params(val reminderId: String) : BaseUseCase.Parameters()
}
