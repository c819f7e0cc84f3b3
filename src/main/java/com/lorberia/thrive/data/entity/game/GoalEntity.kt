package com.lorberia.thrive.data.entity.game

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.models.game.GoalType
import com.lorberia.thrive.models.game.RewardType

/**
 * A goal as stored in the "goals" collection.
 */
@JsonClass(generateAdapter = true)
data class GoalEntity(
    var type: GoalType? = null,
    var title: String? = null,
    var image: String? = null,
    var targetQuantity: Long = 0L,
    var targetRewardType: RewardType? = null,
    override var id: String? = null
) : BaseEntity()
