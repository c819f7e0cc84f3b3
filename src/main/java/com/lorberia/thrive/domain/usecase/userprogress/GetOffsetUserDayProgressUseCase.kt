/*
 * Loads one day of a user's progress, addressed by uid and day offset, as a UserProgressModel.
 * executeWithFlow converts what the repository emits, and execute reuses that flow and takes its
 * first success or failure.
 */
package com.lorberia.thrive.domain.usecase.userprogress

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.data.mapResult
import com.lorberia.thrive.domain.model.user.UserProgressModel
import com.lorberia.thrive.domain.repository.UserProgressRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * Loads a user's progress for one day, given as the day's offset from the user's start.
 */
class GetOffsetUserDayProgressUseCase @Inject constructor(
    private val repo: UserProgressRepo,
    private val moshiConverter: MoshiConverter,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<UserProgressModel, GetOffsetUserDayProgressUseCase.Params>(coroutineDispatcher) {

    override suspend fun execute(parameters: Params): Result<UserProgressModel> =
        executeWithFlow(parameters).firstSuccessOrFailure(cacheSensitive = true)

    /**
     * MoshiConverter turns each entity the repository emits into a UserProgressModel. Because
     * execute reads this same flow, both entry points convert the same way.
     */
    override fun executeWithFlow(parameters: Params): Flow<Result<UserProgressModel>> =
        repo.getUserDayProgressSectionByOffset(parameters.uid, parameters.offset).mapResult { entity ->
            moshiConverter.convertToObj(entity, UserProgressModel::class)
        }

    /**
     * The offset goes to the repository unchanged, together with the uid.
     */
    data class Params(val uid: String, val offset: Long) : BaseUseCase.Parameters()
}
