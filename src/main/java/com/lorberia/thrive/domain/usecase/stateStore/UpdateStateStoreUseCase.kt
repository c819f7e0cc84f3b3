package com.lorberia.thrive.domain.usecase.stateStore

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.StateStoreRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * UseCase for saving the user's content states (the StateStore entries) in the user's state
 * document.
 */
class UpdateStateStoreUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
    private val repo: StateStoreRepo
) : SuspendUseCase<Unit, UpdateStateStoreUseCase.Params>(coroutineDispatcher) {

    data class Params(
        val uid: String,
        val states: Map<String, String>
    ) : BaseUseCase.Parameters()

    // A copy is sent, so later StateStore changes don't reach a write in progress.
    override suspend fun execute(parameters: Params): Result<Unit> =
        repo.updateUserState(parameters.uid, parameters.states.toMap())
}
