/*
 * Fetches the stored game items for one id through the repository's getById and reduces that
 * output to a single Result with firstSuccessOrFailure. The work runs on the IO-qualified
 * dispatcher that is handed to SuspendUseCase.
 */
package com.lorberia.thrive.domain.usecase.usergame

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.domain.repository.UserGameItemRepo
import com.lorberia.thrive.models.forest.UserGameItems
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class GetUserGameItemByIDUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
    private val userGameItemRepo: UserGameItemRepo
) : SuspendUseCase<UserGameItems, GetUserGameItemByIDUseCase.Params>(coroutineDispatcher) {

    /**
     * forceRemote defaults to false. id is passed unchanged to getById.
     */
    data class Params(
        val id: String,
        val forceRemote: Boolean = false
    ) : BaseUseCase.Parameters()

    /**
     * The Result returned here is whatever firstSuccessOrFailure produces from getById, so success
     * and failure reach the caller without further mapping.
     */
    override suspend fun execute(parameters: Params): Result<UserGameItems> {
        if (!parameters.forceRemote)
            return userGameItemRepo.getById(parameters.id).firstSuccessOrFailure()
        else
            return userGameItemRepo.getById(parameters.id).firstSuccessOrFailure()
    }
}
