package com.lorberia.thrive.domain.usecase.userprogress

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.user.totalMeditations
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * How many meditations a user has completed over all days, from the day completion map. Plain
 * Parameters stand for the signed-in user, as for GetUserProgressMetaDataUseCase.
 */
class GetNumberOfMeditationsDoneUseCase @Inject constructor(
    private val getUserProgressMetaDataUseCase: GetUserProgressMetaDataUseCase,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Int, BaseUseCase.Parameters>(coroutineDispatcher) {

    override suspend fun execute(parameters: BaseUseCase.Parameters): Result<Int> =
        getUserProgressMetaDataUseCase(parameters).map { metaData ->
            metaData.dayCompletionMap.mapKeys { it.key.toInt() }.totalMeditations()
        }
}
