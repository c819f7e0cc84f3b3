/*
 * Handles a successful progress load. It finishes the span, publishes the day completion map, and
 * works out today's rank. On the first qualifying day, it triggers a section rank update.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.user.UserProgressMetaData
import com.lorberia.thrive.helpers.Utils

import java.util.Date

import timber.log.Timber

/**
 * Processes successful user progress data and updates all related state
 */
internal suspend fun HomeViewModel.handleProgressSuccess(
    data: Result.Success<UserProgressMetaData>,
    userProgressSpan: io.sentry.ISpan?
) {
    val userProgress = data.data
    userProgressSpan?.finish()
    TimeLogger.log(LogProgressData)
    Timber.d(userProgress.toString())

    // Keys are converted with toInt, so a key that is not numeric throws here.
    val dayCompletionMap = userProgress.dayCompletionMap
        .mapKeys { it.key.toInt() }

    // The map is stored in userProgressMap and also pushed into the activity state, so both hold
    // the same map.
    userProgressMap.value = dayCompletionMap
    updateActivityState(progressMap = dayCompletionMap)

    // When sectionRankStart is -1, the rank is the number of days from lastTodayDate until now,
    // with now used if that date is null. Otherwise the rank is rankOffset.
    val todaysRank = if (sectionRankStart == -1) {
        HomeViewModel.daysBetween(lastTodayDate.value ?: Date(), Date())
    } else {
        rankOffset
    }
    // When sectionRankStart is -1, the visible rank is today's rank. Otherwise it is
    // currentSectionRank.
    val latestUserVisibleRank = if (sectionRankStart == -1) todaysRank else currentSectionRank

    // Cohort triggered segments
    if (!com.lorberia.thrive.helpers.Utils.isCalendarToday(SharedPrefManager.getInstance().rankUpdatedCalendar)
        && Utils.isToday(Date())
        && Utils.isWithinTodayWindow(Date())
    ) {
        TimeLogger.log(LogCohortCheck)
        // The two ranks become the range bounds that UserProgressRankUpdate uses once the section
        // ranks have updated.
        updateSectionRanksDefault(
            onSuccess = UserProgressRankUpdate(this, todaysRank, latestUserVisibleRank)
        )
    }
}
