/*
 * Works out the user's current day number from their start date and filters cohorts for it, using
 * the user's journeys once they finish loading.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.common.cohorts.CohortManager
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.helpers.Utils
import java.util.Date
import kotlinx.coroutines.Deferred

suspend fun filterCohorts(
    userModel: UserModel,
    userJourneysDeferred: Deferred<List<UserJourneyModel>>,
) {
    // The count is 1-based: a zero-day gap on the start day gives day 1, and a five-day gap gives
    // day 6.
    val currentDayNumber =
        (Utils.daysBetweenDayStarts(userModel.startDate, Date()) + 1).toInt()
    CohortManager.filterCohortsForSectionVariant(
        currentOffset = currentDayNumber,
        userJourneys = userJourneysDeferred.await()
    )
}
