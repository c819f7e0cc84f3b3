/*
 * Keeps the signed-in user's game progress in a local Realm database and copies some writes into
 * SharedPrefManager as well. Each public write method runs a lambda from a private builder through
 * realm.write, logs any exception with Timber and returns it as Result.failed. Partial updates
 * share updateStoredProgress, which loads a record by id, changes a UserGameProgress copy and
 * upserts it whole. Reads look records up by the FirebaseAuth uid, but writes look them up by the
 * progress id. Methods typed Result<Transaction> never use their Transaction receiver except to
 * return it on success.
 */
package com.lorberia.thrive.data.source.local

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.realm.openRealm
import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import com.lorberia.thrive.models.UserObject
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserGameProgressRealm
import com.lorberia.thrive.models.game.UserStreak
import com.lorberia.thrive.store.SharedPrefManager
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import timber.log.Timber

class UserGameProgressLocalDataSource @Inject constructor() : UserGameProgressRepo {
    /**
     * Opened on first access, with UserGameProgressRealm as its only schema class, so every method
     * shares one Realm instance.
     */
    val realm: Realm by lazy { Realm.openRealm(setOf(UserGameProgressRealm::class), "user_game_progress.realm") }

    override suspend fun Transaction.createUserGameProgress(
        userGameProgress: UserGameProgress
    ): Result<UserGameProgress> {
        return try {
            // The Realm write runs before the preferences save, so if it throws, the preferences
            // are left unchanged and the exception becomes the Failure.
            realm.write(createUserGameProgressTransaction(userGameProgress))
            SharedPrefManager.getInstance().saveUserGameProgress(userGameProgress)
            Result.success(userGameProgress)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    override suspend fun deleteAll() {
        realm.write(deleteAllTransaction())
    }


    override suspend fun get(): Result<UserGameProgress> {
        val userGameProgress = realm
            .query<UserGameProgressRealm>("uid == $0", FirebaseAuth.getInstance().uid).first().find()?.let {
                UserGameProgress(it)
            }
        return if (userGameProgress != null) {
            Result.Success(userGameProgress)
        } else {
            Result.Failure(AtomException.CacheEmpty)
        }
    }

    /**
     * Emits CacheEmpty while the signed-in user has no stored record, and the record each time it
     * changes.
     */
    override fun observe(): Flow<Result<UserGameProgress>> =
        realm.query<UserGameProgressRealm>("uid == $0", FirebaseAuth.getInstance().uid).first().asFlow()
            .map { change ->
                change.obj?.let { Result.success(UserGameProgress(it)) } ?: Result.failed(AtomException.CacheEmpty)
            }

    /**
     * Writes the given progress only when one of four checks passes: there is no stored record
     * with its id; the incoming lastUpdatedMs is at least the stored one, so ties overwrite; the
     * reset flag is set, which counts as true when it was never saved; or the cached progress in
     * preferences is missing or has no objects. For example, stored 2000 ms, incoming 1500 ms,
     * flag false and cached objects present means nothing is written.
     */
    suspend fun populateInLocal(userGameProgress: UserGameProgress) {
        realm.write {
            val existingUserGameProgress = realm
                .query<UserGameProgressRealm>("id == $0", userGameProgress.id)
                .first()
                .find()?.let {
                    UserGameProgress(it)
                }
            val shouldReset =
                SharedPrefManager.getInstance().userGameProgress?.objects?.isEmpty() ?: true
            if (existingUserGameProgress == null ||
                userGameProgress.lastUpdatedMs >= existingUserGameProgress.lastUpdatedMs ||
                SharedPrefManager.getBoolean(
                    SharedPrefManager.getInstance().context,
                    "IS_USER_GAME_PROGRESS_RESET_NEEDED",
                    true
                ) ||
                shouldReset
            ) {
                // On this path the preferences copy and the Realm record both get the same
                // incoming value.
                SharedPrefManager.getInstance().saveUserGameProgress(userGameProgress)
                upsert(UserGameProgressRealm(userGameProgress, true))
                // The flag is cleared only after a write, so the forced overwrite it causes
                // happens once until something sets it to true again.
                SharedPrefManager.saveBoolean(
                    SharedPrefManager.getInstance().context,
                    "IS_USER_GAME_PROGRESS_RESET_NEEDED",
                    false
                )
            }
        }
    }

    /**
     * Same steps as createUserGameProgress, but the success value is Unit.
     */
    override suspend fun update(userGameProgress: UserGameProgress): Result<Unit> {
        return try {
            realm.write(updateTransaction(userGameProgress))
            SharedPrefManager.getInstance().saveUserGameProgress(userGameProgress)
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }


    /**
     * Unlike update, this changes only Realm and does not save to SharedPrefManager.
     */
    override suspend fun Transaction.updateDailyGoalStreak(
        userGameProgress: UserGameProgress
    ): Result<Transaction> {
        return try {
            realm.write(updateDailyGoalStreakTransaction(userGameProgress))
            Result.success(this)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }


    /**
     * The coordinates and flag are passed on to the builder with the id moved to the front, so the
     * argument order differs between the two.
     */
    override suspend fun Transaction.updateSaplingInfo(
        xPos: Long,
        yPos: Long,
        saplingPlanted: Boolean,
        gameProgressId: String
    ): Result<Transaction> {
        return try {
            realm.write(
                updateSaplingInfoTransaction(
                    gameProgressId,
                    xPos,
                    yPos,
                    saplingPlanted
                )
            )
            Result.success(this)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    override suspend fun Transaction.updateUserGameProgress(
        userGameProgress: UserGameProgress
    ): Result<Transaction> {
        return try {
            realm.write(updateUserGameProgressTransaction(userGameProgress))
            SharedPrefManager.getInstance().saveUserGameProgress(userGameProgress)
            Result.success(this)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    /**
     * Sets the level number and level id together in one write.
     */
    override suspend fun Transaction.updateUserLevel(
        levelNumber: Int,
        levelID: String,
        userGameProgressID: String
    ): Result<Transaction> {
        return try {
            realm.write(updateUserLevelTransaction(userGameProgressID, levelNumber, levelID))
            Result.success(this)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }


    /**
     * The stored object list is replaced with a copy of this list, not merged with it.
     */
    override suspend fun Transaction.updateUserObjects(
        userObjectsList: List<UserObject>,
        userGameProgressID: String
    ): Result<Transaction> {
        return try {
            realm.write(updateUserObjectsTransaction(userGameProgressID, userObjectsList))
            Result.success(this)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    /**
     * The whole reward map is replaced. Stored {a=5} plus a map {b=2} leaves {b=2}, not {a=5,
     * b=2}. Of userGameProgress only the id is read.
     */
    override suspend fun Transaction.updateUserReward(
        rewardTypeQuantitiesMap: Map<String, Long>,
        userGameProgress: UserGameProgress
    ): Result<Transaction> {
        return try {
            realm.write(
                updateUserRewardTransaction(
                    userGameProgress,
                    rewardTypeQuantitiesMap
                )
            )
            Result.success(this)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    /**
     * Rewards and streaks change in one Realm write, so both are stored or, if it throws, neither
     * is.
     */
    override suspend fun Transaction.updateUserRewardsAndStreaks(
        rewardTypeQuantitiesMap: Map<String, Long>,
        userGameProgress: UserGameProgress,
        streakMap: Map<String, UserStreak>
    ): Result<Transaction> {
        return try {
            realm.write(
                updateUserRewardsAndStreaksTransaction(
                    userGameProgress,
                    rewardTypeQuantitiesMap,
                    streakMap
                )
            )
            Result.success(this)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    /**
     * Upserts the whole record, replacing any stored record with the same key.
     */
    private fun createUserGameProgressTransaction(userGameProgress: UserGameProgress): MutableRealm.() -> Unit = {
        upsert(UserGameProgressRealm(userGameProgress, true))
    }

    /**
     * Removes every UserGameProgressRealm object, whatever its uid.
     */
    private fun deleteAllTransaction(): MutableRealm.() -> Unit = {
        delete(UserGameProgressRealm::class)
    }

    /**
     * Builds the same full upsert as createUserGameProgressTransaction.
     */
    private fun updateTransaction(userGameProgress: UserGameProgress): MutableRealm.() -> Unit = {
        upsert(UserGameProgressRealm(userGameProgress, true))
    }

    /**
     * Builds the same full upsert again, for updateUserGameProgress.
     */
    private fun updateUserGameProgressTransaction(userGameProgress: UserGameProgress): MutableRealm.() -> Unit = {
        upsert(UserGameProgressRealm(userGameProgress, true))
    }

    /**
     * Of userGameProgress this reads only id and userStreaks, and the stored streak map is
     * replaced wholesale.
     */
    private fun updateDailyGoalStreakTransaction(userGameProgress: UserGameProgress): MutableRealm.() -> Unit = {
        updateStoredProgress(userGameProgress.id) {
            // The daily goal streak is kept among the streaks, under its streak type
            it.userStreaks = userGameProgress.userStreaks
        }
    }

    private fun updateSaplingInfoTransaction(
        gameProgressId: String,
        xPos: Long,
        yPos: Long,
        saplingPlanted: Boolean
    ): MutableRealm.() -> Unit = {
        updateStoredProgress(gameProgressId) {
            // The position and the planted flag are set together, so the record never holds a new
            // position with the old flag.
            it.xSaplingPos = xPos
            it.ySaplingPos = yPos
            it.saplingPlanted = saplingPlanted
        }
    }

    private fun updateUserLevelTransaction(
        userGameProgressID: String,
        levelNumber: Int,
        levelID: String
    ): MutableRealm.() -> Unit = {
        updateStoredProgress(userGameProgressID) {
            it.level = levelNumber
            it.levelID = levelID
        }
    }

    private fun updateUserObjectsTransaction(
        userGameProgressID: String,
        userObjectsList: List<UserObject>
    ): MutableRealm.() -> Unit = {
        updateStoredProgress(userGameProgressID) {
            // toMutableList copies the list, so later changes to the caller's list do not reach
            // the stored progress.
            it.objects = userObjectsList.toMutableList()
        }
    }

    private fun updateUserRewardTransaction(
        userGameProgress: UserGameProgress,
        rewardTypeQuantitiesMap: Map<String, Long>
    ): MutableRealm.() -> Unit = {
        updateStoredProgress(userGameProgress.id) {
            // The map is copied, so the stored rewards do not share the caller's map.
            it.rewardQty = rewardTypeQuantitiesMap.toMutableMap()
        }
    }

    private fun updateUserRewardsAndStreaksTransaction(
        userGameProgress: UserGameProgress,
        rewardTypeQuantitiesMap: Map<String, Long>,
        streakMap: Map<String, UserStreak>
    ): MutableRealm.() -> Unit = {
        updateStoredProgress(userGameProgress.id) {
            it.rewardQty = rewardTypeQuantitiesMap.toMutableMap()
            it.userStreaks = streakMap.toMutableMap()
        }
    }

    // Loads the stored progress with the given id, applies the change and writes it back.
    private fun MutableRealm.updateStoredProgress(id: String?, change: (UserGameProgress) -> Unit) {
        // If no record has this id, or the id is null, nothing is written and no error is raised,
        // so the public caller still reports success.
        realm.query<UserGameProgressRealm>("id == $0", id).first().find()?.let {
            val progress = UserGameProgress(it)
            change(progress)
            // The whole record is written back, so fields that change leaves alone keep the values
            // just loaded.
            upsert(UserGameProgressRealm(progress, true))
        }
    }
}
