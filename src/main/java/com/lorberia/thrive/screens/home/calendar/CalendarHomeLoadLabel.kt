/*
 * Builds a message with the meditation and article task counts from the state. A null list prints
 * as "null".
 */
package com.lorberia.thrive.screens.home.calendar

import com.lorberia.thrive.screens.home.HomeViewModel

internal class CalendarHomeLoadLabel(private val state: HomeViewModel.HomeActivityState) : Function0<Any> {
    override fun invoke(): Any {
        return "homeLoad: both med (${state.meditationTasks?.size}) and article (${state.articleTasks?.size}) success"
    }
}
