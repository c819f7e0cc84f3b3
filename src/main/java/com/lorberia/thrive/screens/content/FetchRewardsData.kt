package com.lorberia.thrive.screens.content

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.GameUtil
import com.lorberia.thrive.models.game.Reward

/**
 * Fetches the rewards for the given ids.
 *
 * Adds the fetched rewards to `rewardList`, removes duplicates by id, rebuilds the
 * `rewardParams` map from them and then checks the survey trigger.
 */
internal suspend fun ContentFlowActivity.fetchRewardsData(
    ids: MutableList<String>
){
     val result = viewModel.getRewards(ids)
    if (result is Result.Success) {
        rewardList?.addAll(result.data)
        // distinctBy keeps the first reward per id, so entries already in the list win over newly
        // fetched duplicates.
        val uniqueRewards = rewardList?.distinctBy { it?.id } as ArrayList<Reward?>
        rewardList = uniqueRewards
        // With no rewards left, the previous params are kept unchanged.
        if (uniqueRewards.size > 0) {
            rewardParams!!.clear()
            GameUtil.processRewards(rewardList, rewardParams)
        }
        checkSurveyTrigger()
        // Set only after the survey check, and only on success.
        eventsReady = true
    }
}
