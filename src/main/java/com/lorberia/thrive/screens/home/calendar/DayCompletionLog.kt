package com.lorberia.thrive.screens.home.calendar

/**
 * Invoking it returns the text telling what changed before the calendar strip is rebuilt; a null
 * itemCount means the adapter is rebuilt anyway.
 */
internal class DayCompletionLog(
    private val differenceMapChanged: Boolean,
    private val datesChanged: Boolean,
    private val itemCount: Int?
) : () -> String {
    override fun invoke(): String =
        "Day completion update: mapChanged=$differenceMapChanged datesChanged=$datesChanged itemCount=$itemCount"
}
