/*
 * Writes one field of a user record through UserRepo on the injected IO dispatcher. It returns the
 * repository's Result unchanged.
 */
package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.UserRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class UpdateUserFieldUseCase
@Inject
constructor(
    private val userRepo: UserRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
) : SuspendUseCase<Unit, UpdateUserFieldUseCase.Params>(coroutineDispatcher) {


    // The repository's success or failure is passed straight through, with no extra handling here.
    override suspend fun execute(parameters: Params): Result<Unit> {
        return userRepo.updateUserField(parameters.userID, parameters.key, parameters.value)
    }

    // value is typed Any and must be non-null. key names the field, which UserRepo uses for the
    // user identified by userID.
    data class Params(
        val userID: String,
        val key: String,
        val value: Any,
    ) : BaseUseCase.Parameters()
}
