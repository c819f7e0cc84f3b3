/*
 * Fetches rewards and streaks from Firestore in batches of at most ten values per whereIn query.
 * The batches run one after another and are joined into one list, and a failure in any batch fails
 * the whole call. An empty input makes no query and succeeds with an empty list.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.game.Reward
import com.lorberia.thrive.models.game.Streak
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

/**
 * The rewards (collection rewards) and streaks (collection streaks) on Firestore. A reward is
 * named by its reference id "referenceID::referenceType", e.g. "task_1::TASK".
 */
class RewardsRemoteDataSource @Inject constructor() {

    private val firestore get() = FirebaseFirestore.getInstance()

    suspend fun getRewardsByReferenceTypesIds(referenceIds: List<String>): Result<List<Reward>> = try {
        // Only the referenceID part before "::" is queried; an id without the separator is used
        // whole. For example, 23 distinct ids give batches of 10, 10 and 3.
        val rewards = referenceIds.map { it.substringBefore(REFERENCE_SEPARATOR) }.distinct().chunked(10).flatMap { ids ->
            firestore.collection(REWARDS).whereIn(FIELD_REFERENCE_ID, ids).get().await().documents.mapNotNull { document ->
                document.toObject(Reward::class.java)?.apply { id = document.id }
            }
        }
        // A referenceID can come back with another type, e.g. "task_1::HABIT" when only
        // "task_1::TASK" was asked for; such rewards are dropped here.
        Result.success(rewards.filter { referenceId(it) in referenceIds })
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    suspend fun getStreaksTypeByTypes(types: List<String>): Result<List<Streak>> = try {
        Result.success(types.distinct().chunked(10).flatMap { chunk ->
            firestore.collection(STREAKS).whereIn(FIELD_STREAK_TYPE, chunk).get().await().documents.mapNotNull { document ->
                document.toObject(Streak::class.java)?.apply { id = document.id }
            }
        })
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    companion object {
        const val REWARDS = "rewards"
        const val STREAKS = "streaks"
        const val FIELD_REFERENCE_ID = "referenceID"
        const val FIELD_STREAK_TYPE = "streakType"
        const val REFERENCE_SEPARATOR = "::"

        fun referenceId(reward: Reward) = "${reward.referenceID}$REFERENCE_SEPARATOR${reward.referenceType}"
    }
}
