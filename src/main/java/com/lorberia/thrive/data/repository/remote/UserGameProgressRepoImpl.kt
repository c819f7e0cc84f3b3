/*
 * Keeps a user's game progress in step across a local data source, a remote data source and a copy
 * held by SharedPrefManager. Reads go to local first and fall back to remote, while the
 * Transaction extensions save to prefs, write locally, then queue the remote write on the same
 * Firestore transaction and return only the local result. A background job started at construction
 * waits for sign-in, fetches remote progress and fills local storage, which observe() exposes.
 * observeJob is the shared state that restartObserver swaps out, and syncData chooses between the
 * two copies by lastUpdatedMs.
 */
package com.lorberia.thrive.data.repository.remote

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.source.local.UserGameProgressLocalDataSource
import com.lorberia.thrive.data.source.remote.UserGameProgressRemoteDataSource
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import com.lorberia.thrive.models.UserObject
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserStreak
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import javax.inject.Inject

class UserGameProgressRepoImpl @Inject constructor(
    private val localDataSource: UserGameProgressLocalDataSource,
    private val remoteDataSource: UserGameProgressRemoteDataSource,
): UserGameProgressRepo {

    /**
     * The running observer coroutine, kept so restartObserver can cancel it before launching
     * another; null until the first launch.
     */
    private var observeJob: Job? = null

    init {
        // Starts fetch-and-populate at construction, so observers of local data get remote
        // progress once a user signs in.
        restartObserver()
    }

    /**
     * Order is prefs, then local, then the remote write added to this transaction; the caller gets
     * the local result, and the remote outcome is not returned.
     */
    override suspend fun Transaction.createUserGameProgress(
        userGameProgress: UserGameProgress
    ): Result<UserGameProgress> {
        SharedPrefManager.getInstance().saveUserGameProgress(userGameProgress)
        // with brings the local source's Transaction extension into scope, and the enclosing
        // Transaction stays the implicit receiver.
        val localResult = with(localDataSource) { createUserGameProgress(userGameProgress) }
        remoteDataSource.createUserGameProgress(this, userGameProgress)
        return localResult
    }

    override suspend fun deleteAll() {
        localDataSource.deleteAll()
    }

    /**
     * Local Success is rewrapped as is, a local Failure falls back to the remote source, and
     * loading states pass through; anything thrown becomes a failed Result.
     */
    override suspend fun get(): Result<UserGameProgress> {
        val localResult = localDataSource.get()
        return try {
            when (localResult) {
                is Result.Success -> Result.Success(localResult.data)
                is Result.Failure -> {
                    localResult.exception
                    remoteDataSource.get()
                }
                is Result.Loading.FromCache -> Result.loadingFromCache()
                is Result.Loading.FromNetwork -> Result.loadingFromNetwork(localResult.isCacheFetchSuccessful)
            }
        } catch (e: Exception) {
            Result.failed(e)
        }
    }

    /** Changes reach local storage through the observer started in init. */
    override fun observe(): Flow<Result<UserGameProgress>> = localDataSource.observe()

    /**
     * Local data is cleared before the remote fetch, so if that fetch fails local storage stays
     * empty and the remote failure is returned.
     */
    override suspend fun resetLocalData(): Result<Unit> {

        deleteAll()
        val remoteResult = remoteDataSource.get()
        return try {
            when (remoteResult) {
                is Result.Success -> {
                    localDataSource.populateInLocal(remoteResult.data)
                    Result.Success(Unit)
                }
                is Result.Failure -> Result.Failure(remoteResult.exception)
                is Result.Loading.FromCache -> Result.loadingFromCache()
                is Result.Loading.FromNetwork -> Result.loadingFromNetwork(remoteResult.isCacheFetchSuccessful)
            }
        } catch (e: Exception) {
            Result.failed(e)
        }
    }

    override fun restartObserver(shouldDeleteOld: Boolean) {
        ThriveApplication.applicationScope.apply {
            var localDelete = shouldDeleteOld
            // The flag defaults to true when it was never stored, so without a saved value every
            // restart clears local data.
            if (!localDelete) localDelete = SharedPrefManager.getInstance().getBoolean("IS_USER_GAME_PROGRESS_RESET_NEEDED", true)
            // The deletion is joined before the new observer writes what it fetches.
            val deleteJob = if (localDelete) {
                launch {
                    localDataSource.deleteAll()
                }
            } else null
            // Cancelling before reassigning keeps a single observer writing to local storage.
            observeJob?.cancel()
            observeJob = launch(Dispatchers.IO) {
                // Waits for the deletion to finish; without it the delete could run after
                // populateInLocal and erase freshly fetched data.
                deleteJob?.join()
                // Poll until a user is signed in before fetching remote progress
                withContext(Dispatchers.IO) {
                    // Checks every 150 ms with no timeout; the loop ends only on sign-in or when
                    // the job is cancelled, since delay is cancellable.
                    while (FirebaseAuth.getInstance().currentUser?.uid == null) {
                        Timber.d("Waiting for user to login")
                        delay(150)
                    }
                }
                val uid = requireNotNull(FirebaseAuth.getInstance().currentUser).uid

                val remoteResult = remoteDataSource.get()
                // Only Success writes to local storage; the loading and failure branches leave it
                // as it is.
                when (remoteResult) {
                    is Result.Loading.FromCache -> Result.loadingFromCache<Unit>()
                    is Result.Loading.FromNetwork -> Result.loadingFromNetwork<Unit>(remoteResult.isCacheFetchSuccessful)
                    is Result.Failure -> {}
                    is Result.Success -> localDataSource.populateInLocal(remoteResult.data)
                }
            }
        }
    }

    override suspend fun Transaction.setUserPersonalDetails(
        id: String,
        uName: String
    ): Result<Transaction> {
        return remoteDataSource.setUserPersonalDetails(this, id, uName)
    }

    /**
     * Picks the newer copy and writes it back through update. Example: remote lastUpdatedMs 2000
     * and local 1500 give the remote copy stamped with the current time; equal timestamps favour
     * local; when both are missing it returns success without writing.
     */
    override suspend fun syncData(): Result<Unit> {
        return try {
            val remoteData = remoteDataSource.get().dataOrNull()
            val localData = localDataSource.get().dataOrNull()
            val dataToSave = when {
                remoteData == null && localData == null -> return Result.success(Unit)
                // Only local exists, so the local copy is written back unchanged, with no new
                // timestamp.
                remoteData == null -> requireNotNull(localData)
                localData == null -> remoteData
                // The chosen copy is stamped with the current time instead of the fetched object,
                // so the pushed record counts as the latest on both sides.
                remoteData.lastUpdatedMs > localData.lastUpdatedMs -> remoteData.copy().apply { lastUpdatedMs = System.currentTimeMillis() }
                else -> localData.copy().apply { lastUpdatedMs = System.currentTimeMillis() }
            }
            update(dataToSave)
            Result.success(Unit)
        } catch (e: Exception) {
            // Exceptions from either fetch or from the local update are logged and returned as a
            // failed Result.
            Timber.e(e)
            Result.failed(e)
        }
    }

    /**
     * The local write is awaited and its result returned, while the remote write is launched on
     * the application scope and not awaited, so its outcome never reaches the caller.
     */
    override suspend fun update(userGameProgress: UserGameProgress): Result<Unit> {
        val localResult = localDataSource.update(userGameProgress)
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            remoteDataSource.update(userGameProgress)
        }
        return localResult
    }

    override suspend fun Transaction.updateDailyGoalStreak(
        userGameProgress: UserGameProgress
    ): Result<Transaction> {
        SharedPrefManager.getInstance().saveUserGameProgress(userGameProgress)
        val localResult = with(localDataSource) { updateDailyGoalStreak(userGameProgress) }
        remoteDataSource.updateDailyGoalStreak(this, userGameProgress)
        return localResult
    }

    override suspend fun Transaction.updateSaplingInfo(
        xPos: Long,
        yPos: Long,
        saplingPlanted: Boolean,
        gameProgressId: String
    ): Result<Transaction> {
        // Only the sapling position fields of the prefs copy are changed; the planted flag and id
        // go to the data sources alone.
        SharedPrefManager.getInstance().getUserGameProgress()?.apply {
            xSaplingPos = xPos
            ySaplingPos = yPos
        }
        val localResult = with(localDataSource) { updateSaplingInfo(xPos, yPos, saplingPlanted, gameProgressId) }
        remoteDataSource.updateSaplingInfo(this, xPos, yPos, saplingPlanted, gameProgressId)
        return localResult
    }

    override suspend fun Transaction.updateUserGameProgress(
        userGameProgress: UserGameProgress
    ): Result<Transaction> {
        SharedPrefManager.getInstance().saveUserGameProgress(userGameProgress)
        val localResult = with(localDataSource) { updateUserGameProgress(userGameProgress) }
        remoteDataSource.updateUserGameProgress(this, userGameProgress)
        return localResult
    }

    override suspend fun Transaction.updateUserLevel(
        levelNumber: Int,
        levelID: String,
        userGameProgressID: String
    ): Result<Transaction> {
        // Level id and number are set on two separate prefs lookups, not one shared object.
        SharedPrefManager.getInstance().getUserGameProgress()?.apply {
            this.levelID = levelID
        }
        SharedPrefManager.getInstance().getUserGameProgress()?.apply {
            this.level = levelNumber
        }
        val localResult = with(localDataSource) { updateUserLevel(levelNumber, levelID, userGameProgressID) }
        remoteDataSource.updateUserLevel(this, levelNumber, levelID, userGameProgressID)
        return localResult
    }

    override suspend fun Transaction.updateUserObjects(
        userObjectsList: List<UserObject>,
        userGameProgressID: String
    ): Result<Transaction> {
        SharedPrefManager.getInstance().getUserGameProgress()?.apply {
            this.objects = userObjectsList.toMutableList()
        }
        val localResult = with(localDataSource) { updateUserObjects(userObjectsList, userGameProgressID) }
        remoteDataSource.updateUserObjects(this, userObjectsList, userGameProgressID)
        return localResult
    }

    override suspend fun Transaction.updateUserReward(
        rewardTypeQuantitiesMap: Map<String, Long>,
        userGameProgress: UserGameProgress
    ): Result<Transaction> {
        SharedPrefManager.getInstance().apply {
            // A missing reward map is replaced with an empty one, and putAll overwrites matching
            // keys rather than adding to them: {coin=5} merged with {coin=8, gem=1} becomes
            // {coin=8, gem=1}.
            val rewardQtyList = userGameProgress.rewardQty?: mutableMapOf()
            rewardQtyList.putAll(rewardTypeQuantitiesMap)
            userGameProgress.rewardQty = rewardQtyList
            saveUserGameProgress(userGameProgress)
        }

        val localResult = with(localDataSource) { updateUserReward(rewardTypeQuantitiesMap, userGameProgress) }
        remoteDataSource.updateUserReward(this, rewardTypeQuantitiesMap, userGameProgress)
        return localResult
    }

    override suspend fun Transaction.updateUserRewardsAndStreaks(
        rewardTypeQuantitiesMap: Map<String, Long>,
        userGameProgress: UserGameProgress,
        streakMap: Map<String, UserStreak>,
    ): Result<Transaction> {
        SharedPrefManager.getInstance().apply {
            val rewardQtyList = userGameProgress.rewardQty?: mutableMapOf()
            rewardQtyList.putAll(rewardTypeQuantitiesMap)
            // Streaks merge the same way as rewards, each entry of streakMap replacing any streak
            // stored under the same key.
            val streaks = userGameProgress.userStreaks?: mutableMapOf()
            streaks.putAll(streakMap)
            userGameProgress.rewardQty = rewardQtyList
            userGameProgress.userStreaks = streaks
            saveUserGameProgress(userGameProgress)
        }
        val localResult = with(localDataSource) { updateUserRewardsAndStreaks(rewardTypeQuantitiesMap, userGameProgress, streakMap) }
        remoteDataSource.updateUserRewardsAndStreaks(this, rewardTypeQuantitiesMap, userGameProgress, streakMap)
        return localResult
    }

    /**
     * Reads straight from the remote source with no local lookup or caching.
     */
    override suspend fun getProgressRef(uid: String): QuerySnapshot {
        return remoteDataSource.getProgressRef(uid)
    }


}
