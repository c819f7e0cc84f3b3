package com.lorberia.thrive.data.entity.journeys

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity
import kotlinx.parcelize.Parcelize

/**
 * One section of a journey: its rank in the journey and its tasks by task id. lastUpdatedMs is
 * inherited and set after construction (see JourneysSectionEntityJsonAdapter).
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class JourneysSectionEntity(
    var rank: Int = 0,
    var tasks: Map<String, TaskItemEntity> = emptyMap(),
    override var id: String? = null
) : BaseEntity(), Parcelable
