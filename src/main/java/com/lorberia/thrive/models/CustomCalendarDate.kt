package com.lorberia.thrive.models

import java.util.Date

/**
 * One day of the home calendar strip: the date, its completion in percent (0 to 100) and the
 * point multiplier of that day.
 */
data class CustomCalendarDate(
    val date: Date,
    val progress: Int = 0,
    val multiplier: Float = 1f,
) {
    /** The completion in percent, under the name the calendar strip reads. */
    val progressStatus: Int get() = progress
}
