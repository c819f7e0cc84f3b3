package com.lorberia.thrive.data.entity.level

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity

/**
 * A game level as stored in the "levels" collection: its number, its title and the reward
 * quantity from which it is reached.
 */
@JsonClass(generateAdapter = true)
data class LevelEntity(
    var number: Int = 0,
    var title: String = "",
    var rewardQuantity: Long = 0L,
    override var id: String? = null
) : BaseEntity()
