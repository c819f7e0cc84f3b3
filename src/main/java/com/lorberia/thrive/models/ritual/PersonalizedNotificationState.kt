package com.lorberia.thrive.models.ritual

import com.squareup.moshi.JsonClass

/**
 * When a personalised notification was last sent: its id and the time in milliseconds.
 */
@JsonClass(generateAdapter = true)
data class PersonalizedNotificationState(
    var notificationId: Int = 0,
    var timeSent: Long = 0L
)
