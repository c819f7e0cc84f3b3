/*
 * Holds one journey task, which Moshi serializes and Android parcels.
 */
package com.lorberia.thrive.data.entity.journeys

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Every property has a default, so the generated adapter can build it from any subset of keys.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class TaskItemEntity(
    var durationMin: Long = 0,
    var rank: Int = 0,
    var title: String = "",
    var anchor: Boolean = false,
    var variants: List<Map<String, @RawValue Any?>> = listOf(),
    var voices: List<Map<String, @RawValue Any?>> = listOf(),

) : BaseEntity(), Parcelable
