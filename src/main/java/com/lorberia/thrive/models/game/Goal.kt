package com.lorberia.thrive.models.game

import com.squareup.moshi.JsonClass

/**
 * A goal: reaching targetQuantity of targetRewardType in a day.
 */
@JsonClass(generateAdapter = true)
data class Goal(
    var id: String? = null,
    var type: GoalType? = null,
    var targetQuantity: Long = 0L,
    var targetRewardType: RewardType? = null
)
