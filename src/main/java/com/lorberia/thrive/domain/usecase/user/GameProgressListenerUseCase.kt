package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the user's current game progress and, once it is there, tells the listener on the main
 * thread that the progress changed.
 */
class GameProgressListenerUseCase @Inject constructor(
    private val userGameProgressRepo: UserGameProgressRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, GameProgressListenerUseCase.Params>(coroutineDispatcher) {

    override suspend fun execute(parameters: Params): Result<Unit> =
        userGameProgressRepo.get().map {
            withContext(Dispatchers.Main) { parameters.listener.onGameProgressChange() }
        }

    data class Params(val listener: OnGameProgressChangeListener) : BaseUseCase.Parameters()
}
