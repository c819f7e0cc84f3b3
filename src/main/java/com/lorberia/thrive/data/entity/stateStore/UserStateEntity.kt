package com.lorberia.thrive.data.entity.stateStore

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity

/**
 * The values a user entered in content flows (answers the app reads back into later texts),
 * by key, as stored for the user.
 */
@JsonClass(generateAdapter = true)
data class UserStateEntity(
    var uid: String = "",
    var state: Map<String, Any?> = emptyMap(),
    override var id: String? = null
) : BaseEntity() {
    /** The entered values as text, the form the content flows' StateStore keeps. */
    val userStateMap: Map<String, String>
        get() = state.filterValues { it != null }.mapValues { it.value.toString() }
}
