package com.lorberia.thrive.domain.usecase.journey

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.ContentRepo
import com.lorberia.thrive.domain.usecase.rewards.PrefetchRewardsUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Loads the contents and the rewards of the user's favourite tasks ahead of use. Plain Parameters
 * name no tasks, so nothing is loaded.
 */
class PrefetchFavoritesContentUseCase @Inject constructor(
    private val contentRepo: ContentRepo,
    private val prefetchRewardsUseCase: PrefetchRewardsUseCase,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, BaseUseCase.Parameters>(dispatcher) {

    override suspend fun execute(parameters: BaseUseCase.Parameters): Result<Unit> {
        val taskIds = (parameters as? Params)?.taskIds.orEmpty()
        if (taskIds.isEmpty()) return Result.success(Unit)
        contentRepo.syncTasks(taskIds)
        return prefetchRewardsUseCase(PrefetchRewardsUseCase.Params(taskIds))
    }

    /** favoriteUris: the audio of the favourites, as the content screen plays them. */
    data class Params(val taskIds: List<String>, val favoriteUris: List<String>) : BaseUseCase.Parameters()
}
