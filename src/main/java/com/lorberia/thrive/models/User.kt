package com.lorberia.thrive.models

import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * The signed-in user's profile as the app keeps it. id and lastUpdatedMs are inherited and set
 * after construction (see UserJsonAdapter).
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class User(
    var name: String? = null,
    var darkModeStatus: String? = null,
    var email: String? = null,
    var phoneNumber: String? = null,
    var photoUrl: String? = null,
    var uid: String? = null,
    var utcOffset: Long? = null,
    var userZoneId: String? = null,
    var createdAtMs: Long = 0L,
    var updatedAtMs: Long = 0L,
    var userAttributes: Map<String, @RawValue Any?>? = null,
    override var id: String? = null,
) : BaseModel() {
    /** A detached copy, id included, for a screen to edit. */
    fun copyMap(): User = copy()
}
