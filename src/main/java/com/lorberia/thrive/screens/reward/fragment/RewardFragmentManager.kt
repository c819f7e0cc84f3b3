package com.lorberia.thrive.screens.reward.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorberia.thrive.models.game.RewardType
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserReward

/**
 * The pages of the reward screen: one coin page per habit-coin reward of the session, ranked in
 * the order the rewards were given.
 */
object RewardFragmentManager {

    fun getRewardFragments(userRewards: List<UserReward>?, gameProgress: UserGameProgress?): MutableList<Fragment> {
        val fragments = mutableListOf<Fragment>()
        userRewards.orEmpty().filter { it.rewardType == RewardType.HC }.forEachIndexed { rank, reward ->
            fragments.add(FragmentRewardHC().apply {
                arguments = Bundle().apply {
                    putParcelable("userReward", reward)
                    putInt("rank", rank)
                }
            })
        }
        return fragments
    }
}
