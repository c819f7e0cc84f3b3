/*
 * Passes pending reward totals, current game progress and earned streaks to the view model's
 * reward and streak update.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserStreak

/**
 * Updates the user's game progress with the earned rewards.
 */
internal suspend fun updateUserGameProgress(
    activity: ContentFlowActivity,
    userRewards: Map<String, UserStreak>
) {
    val viewModel = activity.getViewModelOf()
    // Null amounts become 0 and a missing map becomes empty, so {a: null, b: 5} gives {a: 0, b:
    // 5}.
    val rewardIdsAndRewardAmount =
        activity.pendingRewardTotals?.mapValues { it.value ?: 0L } ?: mapOf()
    // Without stored progress, a default UserGameProgress is used.
    val currentUserGameProgress = activity.gameProgress ?: UserGameProgress()

    viewModel.updateUserRewardsAndStreaks(
        rewardIdsAndRewardAmount,
        currentUserGameProgress,
        userRewards
    )
}
