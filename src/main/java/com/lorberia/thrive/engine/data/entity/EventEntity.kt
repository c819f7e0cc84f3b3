package com.lorberia.thrive.engine.data.entity

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.engine.domain.model.EventRecord

/**
 * The stored form of a user's Event: one EventRecord per event name, and the user's uid.
 */
@JsonClass(generateAdapter = true)
data class EventEntity(
    val events: Map<String, EventRecord> = HashMap(),
    val uid: String = ""
) : BaseEntity()
