package com.lorberia.thrive.models.ritual

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.store.SharedPrefManager
import java.util.Calendar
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

    /**
     * The device-side state of this reminder's notification as stored, or, before one is stored,
     * a new one at the reminder's time that follows [notificationStatus].
     */
    val reminderState: ReminderState
        get() = SharedPrefManager.getInstance().getReminderStates().firstOrNull { it.notificationCode == notificationCode }
            ?: ReminderState(notificationCode, scheduledAt(), 0L, notificationStatus)

    /** Stores the reminder's time and on/off state for its notification, keeping when it last showed. */
    fun syncReminderState() {
        val stored = reminderState
        ReminderState(notificationCode, scheduledAt(), stored.lastShownAt, notificationStatus).updateInSharedPref()
    }

    /** Today at the reminder's hour and minute. */
    private fun scheduledAt(): Long = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour ?: 0)
        set(Calendar.MINUTE, min ?: 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
