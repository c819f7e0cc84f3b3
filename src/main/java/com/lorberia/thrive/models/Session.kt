package com.lorberia.thrive.models

import com.squareup.moshi.JsonClass

/**
 * One practice session of a habit: when it started and how long it ran (ms), and its day as text.
 */
@JsonClass(generateAdapter = true)
data class Session(
    var sessionId: String? = null,
    var habitId: String? = null,
    var sessionDurationMs: Long = 0L,
    var startTimeMs: Long = 0L,
    var date: String? = null,
)
