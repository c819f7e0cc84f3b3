/*
 * Reads a user's reminders from a repo Flow; execute collapses that stream into one Result, while
 * executeWithFlow exposes it directly to callers that want updates.
 */
package com.lorberia.thrive.domain.usecase.reminder

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.hilt.IoDispatcher

import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.domain.repository.ReminderRepo
import com.lorberia.thrive.models.ritual.UserReminder
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * Loads every reminder of a user.
 */
class GetAllUserRemindersUseCase @Inject constructor(
    private val repo: ReminderRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<List<UserReminder>, BaseUseCase.Parameters>(coroutineDispatcher) {

    /**
     * firstSuccessOrFailure with cacheSensitive = true turns the stream into a single Result, so
     * one-shot callers and flow callers read the same repo source.
     */
    override suspend fun execute(parameters: BaseUseCase.Parameters): Result<List<UserReminder>> =
        executeWithFlow(parameters).firstSuccessOrFailure(cacheSensitive = true)

    /** Plain Parameters stand for the signed-in user. */
    override fun executeWithFlow(parameters: BaseUseCase.Parameters): Flow<Result<List<UserReminder>>> =
        repo.getAllUserReminders((parameters as? Params)?.uid ?: requireNotNull(FirebaseAuth.getInstance().uid))

    /**
     * Only this subtype carries a uid. Any other Parameters falls back to the signed-in user, and
     * with nobody signed in requireNotNull throws.
     */
    data class Params(val uid: String) : BaseUseCase.Parameters()
}
