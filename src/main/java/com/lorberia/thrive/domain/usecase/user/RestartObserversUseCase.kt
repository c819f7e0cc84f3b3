/*
 * Restarts the observers of six repositories on the injected dispatcher and wraps the outcome in a
 * Result. The class does not extend SuspendUseCase, so it switches dispatcher and catches
 * exceptions itself.
 */
package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.CohortRepo
import com.lorberia.thrive.domain.repository.GameItemRepo
import com.lorberia.thrive.domain.repository.ReminderRepo
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import com.lorberia.thrive.domain.repository.UserRepo
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Restarts the repositories' server observers (after a sign-in or a reconnect). Null parameters
 * keep the locally stored data.
 */
class RestartObserversUseCase @Inject constructor(
    private val userRepo: UserRepo,
    private val cohortRepo: CohortRepo,
    private val gameItemRepo: GameItemRepo,
    private val reminderRepo: ReminderRepo,
    private val userJourneysRepo: UserJourneysRepo,
    private val userGameProgressRepo: UserGameProgressRepo,
    @IoDispatcher private val coroutineDispatcher: CoroutineDispatcher
) {

    /**
     * Both a null parameter and the default Params give shouldDeleteOld false.
     */
    suspend operator fun invoke(parameters: Params?): Result<Unit> = try {
        val shouldDeleteOld = parameters?.shouldDeleteOld ?: false
        // The repositories are called one after another in this order. An exception in one skips
        // all those after it, while those already restarted stay restarted.
        withContext(coroutineDispatcher) {
            userRepo.restartObserver(shouldDeleteOld)
            cohortRepo.restartObserver(shouldDeleteOld)
            gameItemRepo.restartObserver(shouldDeleteOld)
            reminderRepo.restartObserver(shouldDeleteOld)
            userJourneysRepo.restartObserver(shouldDeleteOld)
            userGameProgressRepo.restartObserver(shouldDeleteOld)
        }
        Result.success(Unit)
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        // Any other exception, from any of the six calls, becomes one failed Result.
        Result.failed(exception)
    }

    data class Params(val shouldDeleteOld: Boolean = false) : BaseUseCase.Parameters()
}
