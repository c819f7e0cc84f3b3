package com.lorberia.thrive.models.game

/**
 * The kinds of streak a user keeps; each streak is stored under its name.
 */
enum class StreakType {
    DAILY_GOAL,
    MEDITATION,
    PAGE_READ,
    QUIZ_ANSWERED,
    TASK,
    STREAK_COMPLETION,
    STREAK_LATE_NIGHT,
    STREAK_EARLY_MORNING,
    STREAK_DAILY_CONSECUTIVE
}
