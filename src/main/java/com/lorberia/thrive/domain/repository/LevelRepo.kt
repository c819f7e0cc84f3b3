package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.level.LevelEntity

/**
 * The game levels, each reached at a quantity of rewards.
 */
interface LevelRepo {

    suspend fun getLevelInformation(levelNumber: Int): Result<LevelEntity>

    /** The highest level whose reward quantity is at most [rewardQuantity]. */
    suspend fun getLevelInformationByRewardQty(rewardQuantity: Long): Result<LevelEntity>
}
