package com.lorberia.thrive.screens.home.calendar

/**
 * The states the calendar tab's state observer (collectHomeState) reads besides the home state.
 * HomeViewModel holds them and nothing sets them, so they keep their start values (null, or a
 * reward state with no window); lockMorningCheckIn only changes a section state already there.
 */

/** The active journey as the tab shows it: the section (day) reached and its week. */
data class CalendarJourneyState(
    val rank: Int,
    val progress: CalendarJourneyProgress,
    val balloonReward: Int,
    val isMilestoneDay: Boolean,
    val model: CalendarJourneyWeek,
)

/** How many days of the journey have a finished meditation. */
data class CalendarJourneyProgress(val activeDays: Int)

/** The week of the journey the active section falls in, counted from 1. */
data class CalendarJourneyWeek(val currentWeekRank: Int)

/** The time-limited reward: its window in milliseconds and the reward itself, when there is one. */
data class CalendarRewardState(
    val startEndTime: Pair<Long, Long>? = null,
    val currentReward: CalendarReward? = null,
)

/** A reward that can be taken until expiresAtMs. */
data class CalendarReward(val expiresAtMs: Long) {
    fun isAvailable(): Boolean = System.currentTimeMillis() < expiresAtMs
}

/** The weekly check-in section: whether this morning's check-in is done, and the week it is for. */
data class CalendarSectionState(
    val isMorningCheckInDone: Boolean,
    val currentRankWeekState: Int,
)
