package com.lorberia.thrive.models.game

/** The kinds of goal the app sets. */
enum class GoalType {
    DAILY,
    RITUAL
}
