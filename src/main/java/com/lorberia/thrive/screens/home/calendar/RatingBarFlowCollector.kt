/*
 * Enables the rating submit button only for ratings of at least 1.0, so 0.5 leaves it disabled and
 * 1.0 enables it.
 */
package com.lorberia.thrive.screens.home.calendar

import kotlinx.coroutines.flow.FlowCollector

internal class RatingBarFlowCollector(private val fragment: CalendarDailyViewBindingFragment) :
    FlowCollector<Float> {

    override suspend fun emit(value: Float) {
        fragment.contentCalendarDailyViewBinding.ratingLayout.submitButton.isEnabled = value >= 1.0f
    }
}
