/*
 * Declares the operations on a user's game progress: a one-off read, an observable stream, and
 * Firestore Transaction extensions. These extensions write rewards, streaks, sapling position,
 * level, objects and the whole record. Most writes run on a Transaction receiver and return a
 * Result of Transaction, so they are called from inside a transaction block. Several members have
 * default bodies that throw, so an implementation must override any of them that callers use.
 */
package com.lorberia.thrive.domain.repository

import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.UserObject
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserStreak
import kotlinx.coroutines.flow.Flow


interface UserGameProgressRepo : BaseRepo {

    suspend fun get(): Result<UserGameProgress>

    /**
     * The signed-in user's progress, then each change to it. Throws unless an implementation
     * overrides it.
     */
    fun observe(): Flow<Result<UserGameProgress>> {
        throw IllegalStateException("Repo Impl should implement this")
    }
    /**
     * Unlike the other transaction writes, this returns the created progress rather than the
     * transaction.
     */
    suspend fun Transaction.createUserGameProgress(userGameProgress: UserGameProgress): Result<UserGameProgress>
    suspend fun update(userGameProgress: UserGameProgress): Result<Unit>
    suspend fun Transaction.updateUserReward(
        rewardTypeQuantitiesMap: Map<String, Long>,
        userGameProgress: UserGameProgress
    ): Result<Transaction>

    /**
     * Combines the reward update with a streak map keyed by string in one call.
     */
    suspend fun Transaction.updateUserRewardsAndStreaks(
        rewardTypeQuantitiesMap: Map<String, Long>,
        userGameProgress: UserGameProgress,
        streakMap: Map<String, UserStreak>
    ): Result<Transaction>

    suspend fun Transaction.updateSaplingInfo(
        xPos: Long,
        yPos: Long,
        saplingPlanted: Boolean,
        gameProgressId: String
    ): Result<Transaction>

    suspend fun Transaction.updateUserLevel(
        levelNumber: Int,
        levelID: String,
        userGameProgressID: String
    ): Result<Transaction>

    suspend fun Transaction.updateUserObjects(
        userObjectsList: List<UserObject>,
        userGameProgressID: String
    ): Result<Transaction>

    suspend fun Transaction.updateUserGameProgress(
        userGameProgress: UserGameProgress
    ): Result<Transaction>

    suspend fun Transaction.updateDailyGoalStreak(
        userGameProgress: UserGameProgress
    ): Result<Transaction>

    suspend fun deleteAll() {
        throw IllegalStateException("only required implementations should implement")
    }

    /**
     * shouldDeleteOld defaults to false, but the default body throws regardless of its value.
     */
    fun restartObserver(shouldDeleteOld: Boolean = false) {
        throw IllegalStateException("Repo Impl should implement this")
    }


    /**
     * Returns a raw QuerySnapshot, not wrapped in a Result, so failures reach the caller as
     * exceptions.
     */
    suspend fun getProgressRef(uid: String): QuerySnapshot {
        throw IllegalStateException("Remote should implement this")
    }
    suspend fun Transaction.setUserPersonalDetails(
        id: String,
        uName: String
    ): Result<Transaction> {
        throw IllegalStateException("Remote should implement this")
    }
}
