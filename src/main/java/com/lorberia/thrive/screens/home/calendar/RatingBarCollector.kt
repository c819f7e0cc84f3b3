/*
 * Collects the view model's rating flow into RatingBarFlowCollector, suspending until the flow
 * ends or collection is cancelled.
 */
package com.lorberia.thrive.screens.home.calendar

internal class RatingBarCollector(
    private val fragment: CalendarDailyViewBindingFragment
) {

    suspend fun run() {
        fragment.homeViewModel.ratingFlow.collect(
            RatingBarFlowCollector(fragment)
        )
    }
}
