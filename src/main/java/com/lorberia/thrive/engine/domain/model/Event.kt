/*
 * Parcelable, Moshi-serializable model mapping string keys to EventRecord entries alongside a uid
 * string, both empty by default.
 */
package com.lorberia.thrive.engine.domain.model

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.BaseModel
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Event(
    val events: Map<String, EventRecord> = HashMap(),
    val uid: String = ""
) : BaseModel()
