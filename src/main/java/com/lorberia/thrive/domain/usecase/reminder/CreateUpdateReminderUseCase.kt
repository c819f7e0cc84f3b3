/*
 * Hands the given reminder straight to ReminderRepo.createUpdateReminder and returns the repo's
 * Result unchanged; it is built with the IO dispatcher.
 */
package com.lorberia.thrive.domain.usecase.reminder

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.ReminderRepo
import com.lorberia.thrive.models.ritual.UserReminder
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Saves a reminder: creates it, or replaces the stored one with the same id.
 */
class CreateUpdateReminderUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
    private val reminderRepo: ReminderRepo
) : SuspendUseCase<Unit, CreateUpdateReminderUseCase.Params>(coroutineDispatcher) {

    /**
     * No check is made here, so whether the reminder is created or replaced is decided entirely by
     * the repo.
     */
    override suspend fun execute(parameters: Params): Result<Unit> =
        reminderRepo.createUpdateReminder(parameters.userReminder)

    /**
     * Carries the whole reminder, not just the fields that changed.
     */
    data class Params(val userReminder: UserReminder) : BaseUseCase.Parameters()
}
