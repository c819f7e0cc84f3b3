/*
 * Loads a user's progress meta data as UserProgressMetaData. executeWithFlow picks the uid and
 * converts each repository entity with Moshi. execute takes the first success or failure of that
 * same flow.
 */
package com.lorberia.thrive.domain.usecase.userprogress

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.data.mapResult
import com.lorberia.thrive.domain.model.user.UserProgressMetaData
import com.lorberia.thrive.domain.repository.UserProgressRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * Loads a user's progress meta data (offset, day completion map…). Plain Parameters stand for the
 * signed-in user.
 */
class GetUserProgressMetaDataUseCase @Inject constructor(
    private val repo: UserProgressRepo,
    private val moshiConverter: MoshiConverter,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<UserProgressMetaData, BaseUseCase.Parameters>(coroutineDispatcher) {

    override suspend fun execute(parameters: BaseUseCase.Parameters): Result<UserProgressMetaData> =
        executeWithFlow(parameters).firstSuccessOrFailure(cacheSensitive = true)

    override fun executeWithFlow(parameters: BaseUseCase.Parameters): Flow<Result<UserProgressMetaData>> {
        // A Params instance supplies the uid, and any other Parameters fall back to the signed-in
        // user. When no one is signed in, requireNotNull throws IllegalArgumentException before
        // the repository is called.
        val userId = (parameters as? Params)?.userId ?: requireNotNull(FirebaseAuth.getInstance().uid)
        return repo.getUserProgressMetaData(userId).mapResult { entity ->
            moshiConverter.convertToObj(entity, UserProgressMetaData::class)
        }
    }

    /**
     * Pass this only to read another user's meta data. Plain BaseUseCase.Parameters are enough for
     * the current user.
     */
    data class Params(val userId: String) : BaseUseCase.Parameters()
}
