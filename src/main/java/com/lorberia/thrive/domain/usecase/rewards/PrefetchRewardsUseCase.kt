/*
 * Prefetches rewards for a list of task ids by storing them locally. For each task it builds
 * reference ids from the task and from every streak of the tracked streak types, then passes them
 * to the rewards repository. The storing runs on the application-wide scope, so execute returns
 * success without waiting for it or seeing its errors.
 */
package com.lorberia.thrive.domain.usecase.rewards

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.repository.RewardsRepo
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.game.RewardReferenceType
import com.lorberia.thrive.models.game.StreakType
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * UseCase that prefetches the rewards of the given tasks and of the tracked streaks into local storage
 */
class PrefetchRewardsUseCase @Inject constructor(
    private val rewardsRepo: RewardsRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, PrefetchRewardsUseCase.Params>(coroutineDispatcher) {

    override suspend fun execute(parameters: Params): Result<Unit> = coroutineScope {

        val taskIds = parameters.taskIds
        val streakIds = mutableListOf<String>()

        for (taskId in taskIds) {
            //1. collect the streak types that are being tracked
            val trackedTypes = buildList {
                if (Utils.isTrackedStreak(StreakType.PAGE_READ)) add(StreakType.PAGE_READ)
                if (Utils.isTrackedStreak(StreakType.TASK)) add(StreakType.TASK)
                if (Utils.isTrackedStreak(StreakType.MEDITATION)) add(StreakType.MEDITATION)
                if (Utils.isTrackedStreak(StreakType.QUIZ_ANSWERED)) add(StreakType.QUIZ_ANSWERED)
            }

            // Each task contributes its own id as taskId::TASK, placed first, and the streak ids
            // appended after it use id::STREAK. If fetching streaks fails, dataOrNull gives null
            // and the list keeps only the task reference.
            val referenceIds = mutableListOf("${taskId}::${RewardReferenceType.TASK}")

            //2. get streaks of those types
            val streaks = rewardsRepo.getStreaksTypeByTypes(trackedTypes.map { it.name }).dataOrNull() ?: emptyList()

            //3. create list of reference ids
            referenceIds.addAll(streaks.map { "${it.id}::${RewardReferenceType.STREAK}" })

            //4. populate them locally in batches of 10
            ThriveApplication.applicationScope.launch {
                // Example: one task plus 23 streaks gives 24 ids, populated as batches of 10, 10
                // and 4. Every batch is passed the full streak list.
                referenceIds.chunked(10).forEach { batch ->
                    rewardsRepo.populateInLocal(streaks, batch)
                }
            }
        }

        // Reached once every launch has started. With an empty taskIds list nothing is fetched and
        // success is still returned.
        return@coroutineScope Result.Success(Unit)
    }

    data class Params(val taskIds: List<String>) : BaseUseCase.Parameters()
}
