/*
 * Empties the local store of each repository the class is given, one deleteAll after another on
 * the IO dispatcher, and turns any failure into a Result instead of an exception. The
 * parameterised invoke only forwards to the parameterless one, so both entries behave the same.
 * The deletions run in the fixed order listed, and a throw in one stops the rest, so the
 * repositories after it keep their data.
 */
package com.lorberia.thrive.domain.usecase

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.CohortRepo
import com.lorberia.thrive.domain.repository.GameItemRepo
import com.lorberia.thrive.domain.repository.ReminderRepo
import com.lorberia.thrive.domain.repository.UserFavoritesRepo
import com.lorberia.thrive.domain.repository.UserGameItemRepo
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import com.lorberia.thrive.domain.repository.UserProgressRepo
import com.lorberia.thrive.domain.repository.UserRepo
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Deletes everything the app keeps in its local (Realm) store for the user. It takes no
 * parameters; a failure comes back as Result.Failure.
 */
class ClearRealmDataUseCase @Inject constructor(
    private val cohortRepo: CohortRepo,
    private val gameItemRepository: GameItemRepo,
    private val reminderRepo: ReminderRepo,
    private val userFavoritesRepo: UserFavoritesRepo,
    private val userGameItemRepo: UserGameItemRepo,
    private val userGameProgressRepo: UserGameProgressRepo,
    private val userJourneyRepo: UserJourneysRepo,
    private val userRepo: UserRepo,
    private val userProgressRepo: UserProgressRepo,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) {

    /** Callers may pass plain Parameters; they are not read. */
    suspend operator fun invoke(parameters: BaseUseCase.Parameters): Result<Unit> = invoke()

    /**
     * The whole try is the return value: success is only reached after all nine deletions have
     * returned.
     */
    suspend operator fun invoke(): Result<Unit> = try {
        withContext(dispatcher) {
            cohortRepo.deleteAll()
            gameItemRepository.deleteAll()
            reminderRepo.deleteAll()
            userFavoritesRepo.deleteAll()
            userGameItemRepo.deleteAll()
            userGameProgressRepo.deleteAll()
            userJourneyRepo.deleteAll()
            userRepo.deleteAll()
            userProgressRepo.deleteAll()
        }
        Result.success(Unit)
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        Result.failed(exception)
    }
}
