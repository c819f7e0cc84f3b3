package com.lorberia.thrive.models.game

import com.squareup.moshi.JsonClass

/**
 * A kind of streak the app keeps (daily goal, meditation…), as stored.
 */
@JsonClass(generateAdapter = true)
data class Streak(
    var id: String? = null,
    var streakType: StreakType? = null,
    var isSyncToServer: Boolean = false
)
