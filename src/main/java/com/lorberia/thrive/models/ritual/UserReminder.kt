package com.lorberia.thrive.models.ritual

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A daily reminder of one habit of the user's ritual: the time it rings (hour and minute in the
 * user's zone), the habit it anchors to, and whether its notification is switched off for good or
 * only for now. notificationCode is the id its scheduled notification carries.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class UserReminder(
    var id: String? = null,
    var hour: Int? = null,
    var min: Int? = null,
    var anchorHabit: String? = null,
    var habitName: String? = null,
    var location: String? = null,
    var userZoneId: String? = null,
    var lastReminded: Map<String, Long>? = null,
    var durationMin: Long = 0L,
    var minuteOffsetUTC: Long = 0L,
    var notificationOff: Boolean = false,
    var notificationDisabledTemp: Boolean = false,
    var lastToggleOffset: Long = 0L,
    var notificationReason: String? = null,
    var subscriber: String = "",
    var uid: String? = null,
    var notificationCode: Int = 0,
    var lastUpdatedMs: Long = 0L
) : Parcelable {

    /** Set when the user skipped setting the reminder up during onboarding; not stored. */
    @IgnoredOnParcel
    var isSkipped: Boolean = false

    /** Whether the reminder's notification will show: neither switched off nor paused. */
    val notificationStatus: Boolean
        get() = !notificationOff && !notificationDisabledTemp
}
