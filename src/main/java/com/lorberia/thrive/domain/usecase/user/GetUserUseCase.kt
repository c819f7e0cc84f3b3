/*
 * Turns the user record stream from UserRepo into UserModel values. The one-shot execute and the
 * streaming executeWithFlow share one path: execute waits on the same mapped flow, so both use the
 * same fetchFromRemote choice and the same toModel mapping.
 */
package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.data.mapResult
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.repository.UserRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * Loads a user as a domain model; the stream follows the user's record as it changes.
 */
class GetUserUseCase @Inject constructor(
    private val userRepo: UserRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<UserModel, GetUserUseCase.Params>(coroutineDispatcher) {

    /**
     * Waits on the mapped flow through firstSuccessOrFailure with cacheSensitive set, so the
     * one-shot answer comes from the same source as the stream.
     */
    override suspend fun execute(parameters: Params): Result<UserModel> =
        executeWithFlow(parameters).firstSuccessOrFailure(cacheSensitive = true)

    /**
     * Each emitted result goes through mapResult with toModel, so callers get UserModel rather
     * than the repository's entity.
     */
    override fun executeWithFlow(parameters: Params): Flow<Result<UserModel>> =
        userRepo.getUser(parameters.uid, parameters.fetchFromRemote).mapResult { entity -> entity.toModel() }

    /**
     * fetchFromRemote is false by default and is passed straight to userRepo.getUser.
     */
    data class Params(val uid: String, val fetchFromRemote: Boolean = false) : BaseUseCase.Parameters()

}
