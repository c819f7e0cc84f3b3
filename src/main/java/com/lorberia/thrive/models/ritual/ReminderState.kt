package com.lorberia.thrive.models.ritual

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.store.SharedPrefManager

/**
 * The device-side state of one reminder's daily notification, kept in shared preferences by its
 * notificationCode: when it is scheduled (its hour and minute count), when it last showed, and
 * whether it is on.
 */
@JsonClass(generateAdapter = true)
data class ReminderState(
    var notificationCode: Int = 0,
    var scheduledAt: Long = 0L,
    var lastShownAt: Long = 0L,
    var status: Boolean = true
) {

    fun updateInSharedPref() {
        SharedPrefManager.getInstance().updateReminderState(this)
    }

    fun markShown() {
        lastShownAt = System.currentTimeMillis()
        updateInSharedPref()
    }

    fun updateStatus(status: Boolean) {
        this.status = status
        updateInSharedPref()
    }
}
