/*
 * Fetches the current user's game progress by calling the repository and returning its Result; the
 * injected dispatcher goes to the base class.
 */
package com.lorberia.thrive.domain.usecase.usergameprogress

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import com.lorberia.thrive.models.game.UserGameProgress
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

class GetUserGameProgressUseCase @Inject constructor(
    private val userGameProgressRepo: UserGameProgressRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) :
    SuspendUseCase<UserGameProgress, GetUserGameProgressUseCase.Params>(coroutineDispatcher) {
    /**
     * The default uid is read when Params is built, so building Params with no signed-in user
     * makes requireNotNull throw IllegalArgumentException before any fetch.
     */
    data class Params(val uid: String = requireNotNull(FirebaseAuth.getInstance().uid)) :
        BaseUseCase.Parameters()

    override suspend fun execute(
        parameters: Params,
    ): Result<UserGameProgress> {
        /**
         * The repository's Result is returned without any mapping of its success or error case.
         */
        return userGameProgressRepo.get()
    }
}
