package com.lorberia.thrive.screens.content

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.game.UserStreak

/**
 * Fetches streak data for the given ids.
 *
 * Replaces the `streakList` with the fetched streaks, adds a zero user streak to the
 * game session for every streak type it does not track yet, then fetches the rewards.
 */
internal suspend fun ContentFlowActivity.fetchStreaksData(
    ids: MutableList<String>
){
    val result = viewModel.getStreaks(ids)

    if (result is Result.Success) {
        streaksLoaded = true
        streakList!!.clear()
        streakList!!.addAll(result.data)
        gameSession?.run {
            result.data.forEach {
                // Existing entries are never overwritten; only missing streak types get a zero
                // counter.
                if (!streakCount.containsKey(it.streakType.toString())) {
                    val streak = UserStreak().apply {
                        counter = 0
                        referenceID = it.id
                        isSyncToServer = it.isSyncToServer
                    }
                    // streakCount is replaced with a modified copy rather than mutated in place.
                    val updatedStreakCount =
                        streakCount.toMutableMap().apply {
                            put(it.streakType.toString(), streak)
                        }
                    streakCount = updatedStreakCount
                }
            }
            // Saved once, after every missing streak type has been added.
            sharedPrefManager.saveGameSession(this)
        }
        // Rewards are fetched only after streaks load successfully.
        fetchRewards()
    }
}
