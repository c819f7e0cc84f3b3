package com.lorberia.thrive.screens.content

/**
 * Saves the activity's user rewards through the view model's reward store.
 */
internal fun updateUserRewardsInDb(activity: ContentFlowActivity) {
    val viewModel = activity.getViewModelOf()
    val store = viewModel.userRewardStore.value
    store.saveRewards(activity.userRewardList, null)
}
