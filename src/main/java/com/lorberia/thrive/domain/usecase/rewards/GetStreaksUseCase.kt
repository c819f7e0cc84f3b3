/*
 * Passes a list of streak types to RewardsRepo.getStreaksTypeByTypes and returns its Result
 * unchanged.
 */
package com.lorberia.thrive.domain.usecase.rewards

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.RewardsRepo
import com.lorberia.thrive.models.game.Streak
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Loads the streak definitions of the given streak types.
 */
class GetStreaksUseCase @Inject constructor(
    private val rewardsRepo: RewardsRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<List<Streak>, GetStreaksUseCase.Params>(coroutineDispatcher) {

    /**
     * No filtering or deduplication is done here, so an empty or repeated list reaches the repo as
     * given.
     */
    override suspend fun execute(parameters: Params): Result<List<Streak>> =
        rewardsRepo.getStreaksTypeByTypes(parameters.streakTypes)

    /**
     * These are streak type names, not streak ids.
     */
    data class Params(val streakTypes: List<String>) : BaseUseCase.Parameters()
}
