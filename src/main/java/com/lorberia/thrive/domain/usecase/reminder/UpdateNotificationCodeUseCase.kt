/*
 * Passes a uid to ReminderRepo.migrateNotificationCode and returns its Result unchanged.
 */
package com.lorberia.thrive.domain.usecase.reminder

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.ReminderRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Moves a user's reminders to the current notification codes.
 */
class UpdateNotificationCodeUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
    private val reminderRepo: ReminderRepo
) : SuspendUseCase<Unit, UpdateNotificationCodeUseCase.Params>(coroutineDispatcher) {

    /**
     * Nothing is done around the repo call, so any failure comes back as the repo reports it.
     */
    override suspend fun execute(parameters: Params): Result<Unit> =
        reminderRepo.migrateNotificationCode(parameters.uid)

    /**
     * The uid has no default, so the caller must name the user.
     */
    data class Params(val uid: String) : BaseUseCase.Parameters()
}
