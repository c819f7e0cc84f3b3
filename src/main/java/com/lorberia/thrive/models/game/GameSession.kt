package com.lorberia.thrive.models.game

import com.squareup.moshi.JsonClass

/**
 * The rewards earned in the current play session, by reward id, and the user's streaks, by
 * StreakType name; kept in shared preferences between screens.
 */
@JsonClass(generateAdapter = true)
data class GameSession(
    var userRewards: MutableMap<String, UserReward>? = null,
    var streakCount: Map<String, UserStreak> = emptyMap()
)
