/*
 * Looks up rewards by a list of streak ids, passing the list to RewardsRepo and returning its
 * Result as is.
 */
package com.lorberia.thrive.domain.usecase.rewards

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.RewardsRepo
import com.lorberia.thrive.models.game.Reward
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Loads the rewards that the given streaks (their ids as reference ids) give.
 */
class GetRewardsUseCase @Inject constructor(
    private val rewardsRepo: RewardsRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<List<Reward>, GetRewardsUseCase.Params>(coroutineDispatcher) {

    /**
     * The ids go through unfiltered, so what an empty or duplicated list yields is up to the repo.
     */
    override suspend fun execute(parameters: Params): Result<List<Reward>> =
        rewardsRepo.getRewardsByReferenceTypesIds(parameters.streakIds)

    /**
     * The streak ids are matched against the rewards' reference ids, not the rewards' own ids.
     */
    data class Params(val streakIds: List<String>) : BaseUseCase.Parameters()
}
