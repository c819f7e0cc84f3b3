/*
 * Converts a task model to its entity form and asks the user-progress repository to update one
 * field of a user's day progress, chosen by uid, day offset and field path. The offset is also
 * added to the SharedPrefManager registry before that call.
 */
package com.lorberia.thrive.domain.usecase.userprogress

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCaseDomain
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressTaskEntity
import com.lorberia.thrive.domain.model.user.UserProgressTaskModel
import com.lorberia.thrive.domain.repository.UserProgressRepo
import com.lorberia.thrive.store.SharedPrefManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class UpdateUserDayProgressTaskUseCase @Inject constructor(
    private val repo: UserProgressRepo,
    private val moshiConverter: MoshiConverter,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCaseDomain<UserProgressTaskModel, UserProgressTaskEntity, UpdateUserDayProgressTaskUseCase.Params>(
    UserProgressTaskModel::class,
    coroutineDispatcher,
    moshiConverter
) {
    override suspend fun executeAsDomain(parameters: Params): Result<UserProgressTaskEntity> {

        // Added before the repository call, so the offset stays in the registry even when the
        // update fails.
        SharedPrefManager.registry.add(parameters.offset)
            // The repository's Result is returned unchanged; the cast throws if the converter
            // yields anything other than a UserProgressTaskEntity.
            return repo.updateUserDayProgress(parameters.uid, parameters.offset ,parameters.fieldPath
                ,moshiConverter.convertToObj(parameters.userProgressTaskModel,
                    UserProgressTaskEntity::class ) as UserProgressTaskEntity  )
    }

    data class Params(
        val uid: String,
        val offset: Int,
        val fieldPath: String,
        val userProgressTaskModel: UserProgressTaskModel
    ) : BaseUseCase.Parameters()

}
