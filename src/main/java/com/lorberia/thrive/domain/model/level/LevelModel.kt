package com.lorberia.thrive.domain.model.level

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.BaseModel
import kotlinx.parcelize.Parcelize

/**
 * The domain form of LevelEntity: a game level, reached at rewardQuantity points.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class LevelModel(
    var number: Int = 0,
    var title: String = "",
    var rewardQuantity: Long = 0L,
    override var id: String? = null
) : BaseModel(), Parcelable
