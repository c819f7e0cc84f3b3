package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.source.remote.RewardsRemoteDataSource
import com.lorberia.thrive.models.game.Reward
import com.lorberia.thrive.models.game.Streak
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

/**
 * The rewards and streaks prefetched from the server, kept for this run of the app: rewards by
 * reference id, streaks by streak type.
 */
class RewardsLocalDataSource @Inject constructor() {

    private val rewards = ConcurrentHashMap<String, Reward>()
    private val streaks = ConcurrentHashMap<String, Streak>()

    /** The cached rewards of [referenceIds]; CacheEmpty unless every one of them is cached. */
    fun getRewardsByReferenceTypesIds(referenceIds: List<String>): Result<List<Reward>> {
        val found = referenceIds.mapNotNull { rewards[it] }
        return if (referenceIds.isNotEmpty() && found.size == referenceIds.size) Result.success(found)
        else Result.failed(AtomException.CacheEmpty)
    }

    /** The cached streaks of [types]; CacheEmpty unless every type is cached. */
    fun getStreaksTypeByTypes(types: List<String>): Result<List<Streak>> {
        val found = types.mapNotNull { streaks[it] }
        return if (types.isNotEmpty() && found.size == types.size) Result.success(found)
        else Result.failed(AtomException.CacheEmpty)
    }

    fun createInLocal(streakType: List<Streak>, rewards: List<Reward>) {
        streakType.forEach { streak -> streaks[streak.streakType.toString()] = streak }
        rewards.forEach { reward -> this.rewards[RewardsRemoteDataSource.referenceId(reward)] = reward }
    }

    fun deleteAll() {
        rewards.clear()
        streaks.clear()
    }
}
