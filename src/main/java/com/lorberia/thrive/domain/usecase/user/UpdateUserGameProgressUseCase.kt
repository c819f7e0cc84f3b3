/*
 * Passes the given progress to UserGameProgressRepo.update and returns that Result unchanged.
 * Nothing is merged, read back or validated first, so the object given is the one handed to the
 * repository.
 */
package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import com.lorberia.thrive.models.game.UserGameProgress
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Stores the whole game progress of a user.
 */
class UpdateUserGameProgressUseCase @Inject constructor(
    private val repo: UserGameProgressRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, UpdateUserGameProgressUseCase.Params>(coroutineDispatcher) {

    override suspend fun execute(parameters: Params): Result<Unit> =
        repo.update(parameters.userGameProgress)

    /**
     * The whole UserGameProgress goes to the repository as one object, not a set of changed
     * fields.
     */
    data class Params(val userGameProgress: UserGameProgress) : BaseUseCase.Parameters()
}
