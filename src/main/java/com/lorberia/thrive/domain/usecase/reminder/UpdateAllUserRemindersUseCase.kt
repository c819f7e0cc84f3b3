package com.lorberia.thrive.domain.usecase.reminder

import com.google.firebase.firestore.Transaction
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.hilt.IoDispatcher

import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.domain.repository.ReminderRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Sets the notification flags on all of a user's reminders inside a Firestore transaction; a
 * null flag is left as it is.
 */
class UpdateAllUserRemindersUseCase @Inject constructor(
    private val repo: ReminderRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : FirebaseTransactionUseCase<Unit, UpdateAllUserRemindersUseCase.Params>(coroutineDispatcher) {

    override suspend fun Transaction.runTransaction(parameters: Params) {
        with(repo) {
            updateAlUserReminders(
                parameters.uid,
                parameters.notificationOff,
                parameters.notificationDisabledTemp
            )
        }
    }

    data class Params(
        val uid: String,
        val notificationOff: Boolean? = null,
        val notificationDisabledTemp: Boolean? = null
    ) : BaseUseCase.Parameters() {
        /** Sets both flags of the signed-in user's reminders to the one value. */
        constructor(notificationOff: Boolean) :
            this(requireNotNull(FirebaseAuth.getInstance().uid), notificationOff, notificationOff)
    }
}
