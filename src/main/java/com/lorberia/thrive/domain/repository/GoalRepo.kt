/*
 * Fetches the goal entities of one goal type, wrapped in a Result.
 */
package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.game.GoalEntity
import com.lorberia.thrive.models.game.GoalType

interface GoalRepo {

    suspend fun getGoalByType(goalType: GoalType): Result<List<GoalEntity>>
}
