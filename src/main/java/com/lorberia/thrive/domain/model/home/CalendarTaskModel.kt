package com.lorberia.thrive.domain.model.home

import com.squareup.moshi.JsonClass
import java.util.Date

/** One day of the home calendar: the date and how much of the day's tasks the user did. */
@JsonClass(generateAdapter = true)
data class CalendarTaskModel(
    val date: Date,
    val progress: Int
)
