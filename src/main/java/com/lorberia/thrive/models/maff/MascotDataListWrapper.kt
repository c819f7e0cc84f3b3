package com.lorberia.thrive.models.maff

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity

/** The mascot messages as bundled in res/raw/maffdata. */
@JsonClass(generateAdapter = true)
data class MascotDataListWrapper(
    var data: List<MascotData> = emptyList()
) : BaseEntity()
