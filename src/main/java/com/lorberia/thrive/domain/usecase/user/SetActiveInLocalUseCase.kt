/*
 * Takes the meditation and article journey ids from the user's active map and passes them, with
 * the uid, to the repository's local write. Nothing else in the user model is read.
 */
package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.repository.UserRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Writes the user's active meditation and article journeys to the local store only.
 */
class SetActiveInLocalUseCase @Inject constructor(
    private val userRepo: UserRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, SetActiveInLocalUseCase.Params>(coroutineDispatcher) {

    override suspend fun execute(parameters: Params): Result<Unit> {
        val user = parameters.userModel
        // Both ids must be present in user.active; a missing one throws IllegalArgumentException
        // from requireNotNull before anything is written.
        userRepo.setActiveInLocal(
            meditationJourneyId = requireNotNull(user.active[JourneyTypeModel.PrimaryHabitJourney.MEDITATION]),
            articleJourneyId = requireNotNull(user.active[JourneyTypeModel.ARTICLE()]),
            uid = user.uid
        )
        // Success is returned without checking anything setActiveInLocal gives back.
        return Result.success(Unit)
    }

    /**
     * Only the uid and the active map of the model are used.
     */
    data class Params(val userModel: UserModel) : BaseUseCase.Parameters()
}
