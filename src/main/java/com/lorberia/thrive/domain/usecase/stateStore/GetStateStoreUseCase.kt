/*
 * Reads a user's state from the state store repository. executeWithFlow exposes the repository
 * flow for that uid, and execute reduces that flow to its first success or failure, with
 * cacheSensitive set.
 */
package com.lorberia.thrive.domain.usecase.stateStore

import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.stateStore.UserStateEntity
import com.lorberia.thrive.domain.repository.StateStoreRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import com.google.firebase.auth.FirebaseAuth

/**
 * UseCase for getting [UserStateEntity] of user
 */
class GetStateStoreUseCase @Inject constructor(
    private val repo: StateStoreRepo, @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<UserStateEntity, GetStateStoreUseCase.Params>(coroutineDispatcher) {
    override suspend fun execute(parameters: Params): Result<UserStateEntity> = executeWithFlow(parameters).firstSuccessOrFailure(cacheSensitive = true)

    /**
     * The uid defaults to the signed-in Firebase user's id, read when Params is built. With nobody
     * signed in, requireNotNull throws IllegalArgumentException at that point, before any use case
     * code runs.
     */
    data class Params(
        val uid: String = requireNotNull(FirebaseAuth.getInstance().uid)
    ) : BaseUseCase.Parameters()

    override fun executeWithFlow(parameters: Params): Flow<Result<UserStateEntity>> = repo.getUserState(parameters.uid)
}
