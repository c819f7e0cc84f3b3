/*
 * Combines a local journey store with a remote one: callers get the local result, and the remote
 * side is written afterwards. Single-record writes write locally, then launch the remote write in
 * the application scope without waiting, so the returned result covers only the local write. Reads
 * try the local store first and fall back to remote on failure. A long-running observer, started
 * at construction and replaced by restartObserver, copies each remote snapshot into the local
 * store once a user is signed in. syncData and resetLocalData reconcile both stores in bulk.
 */
package com.lorberia.thrive.data.repository.remote

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.entity.journeys.UserJourneyEntity
import com.lorberia.thrive.data.exceptionOrNull
import com.lorberia.thrive.data.source.local.UserJourneysLocalDataSource
import com.lorberia.thrive.data.source.remote.UserJourneysRemoteDataSource
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import javax.inject.Inject
import kotlin.coroutines.EmptyCoroutineContext

class UserJourneysRepoImpl @Inject constructor(
    private val localDataSource: UserJourneysLocalDataSource,
    private val remoteDataSource: UserJourneysRemoteDataSource
) : UserJourneysRepo {

    /**
     * Holds the current remote-to-local observer. Only restartObserver assigns it, and it cancels
     * the previous job first, so a restart replaces observers rather than stacking them.
     */
    private var observeJob: Job? = null

    init {
        // Starts mirroring remote data as soon as the repository is built, so the local store
        // follows remote without any caller action.
        restartObserver()
    }

    override suspend fun Transaction.addJourneyTask(
        journeyId: String,
        journeyDuration: Int,
        task: String,
        uid: String,
        lastCompletedOnOffset: Int,
        rankUpdate: Boolean,
        taskSectionRank: Int
    ): com.lorberia.thrive.data.Result<Transaction> {
        // Both sources apply the same task addition with the same Firestore transaction as
        // receiver. Only the local result is returned; the remote result is discarded.
        val localUpdate =
            with(localDataSource) {
                this@addJourneyTask.addJourneyTask(
                    journeyId,
                    journeyDuration,
                    task,
                    uid,
                    lastCompletedOnOffset,
                    rankUpdate,
                    taskSectionRank
                )
            }
        with(remoteDataSource) {
            this@addJourneyTask.addJourneyTask(
                journeyId,
                journeyDuration,
                task,
                uid,
                lastCompletedOnOffset,
                rankUpdate,
                taskSectionRank
            )
        }
        return localUpdate
    }

    override suspend fun createUserJourney(userJourney: UserJourneyEntity): Result<Unit> {
        // The timestamp is set before either write so both copies carry the same value, which
        // syncData later uses to pick the newest copy.
        userJourney.lastUpdatedMs = System.currentTimeMillis()
        val localCreate = localDataSource.createUserJourney(userJourney)

        // The remote create may still be running after this method returns, and its outcome or any
        // failure never reaches the caller.
        ThriveApplication.applicationScope.launch {
            remoteDataSource.createUserJourney(
                userJourney
            )
        }
        return localCreate
    }

    override suspend fun deleteAll() {
        // Clears only the local store; remote data is untouched.
        localDataSource.deleteAll()
    }

    override suspend fun getAllUserJourneys(remoteOnly: Boolean): Result<List<UserJourneyEntity>> {
        val local = localDataSource.getAllUserJourneys()

        return try {
            when (local) {
                is Result.Success -> if (remoteOnly) {
                    // With remoteOnly, the successful local read is still performed but discarded,
                    // and the remote fetch is returned instead.
                    remoteDataSource.getAllUserJourneys(remoteOnly = true)
                } else {
                    Result.Success(local.data)
                }
                is Result.Failure -> {
                    local.exception
                    // A local failure falls back to a remote fetch; unless remoteOnly is set, a
                    // local success is returned even if empty.
                    remoteDataSource.getAllUserJourneys()
                }

                is Result.Loading.FromNetwork -> Result.loadingFromNetwork(local.isCacheFetchSuccessful)
                is Result.Loading.FromCache -> Result.loadingFromCache()
            }
        } catch (e: Exception) {
            // Catches exceptions thrown by the remote fallback calls. A Result.Failure they return
            // is passed through unchanged.
            Result.failed(e)
        }
    }

    override suspend fun getJourneyById(id: String): Result<UserJourneyEntity> {
        val local = localDataSource.getJourneyById(id)

        return try {
            when (local) {
                is Result.Success -> Result.Success(local.data)
                is Result.Failure -> {
                    local.exception
                    // Unlike getAllUserJourneys, there is no remote-only option here, so a local
                    // success is always returned.
                    remoteDataSource.getJourneyById(id)
                }
                is Result.Loading.FromNetwork -> Result.loadingFromNetwork(local.isCacheFetchSuccessful)
                is Result.Loading.FromCache -> Result.loadingFromCache()
            }
        } catch (e: Exception) {
            Result.failed(e)
        }
    }

    override suspend fun Transaction.migrateToMeditationJourneys(
        userJourneys: List<UserJourneyEntity>
    ): Result<Transaction> {
        // Same pattern as addJourneyTask: both sources migrate within the transaction, and only
        // the local result is returned.
        val localUpdate = with(localDataSource) {
            this@migrateToMeditationJourneys.migrateToMeditationJourneys(userJourneys)
        }
        with(remoteDataSource) {
            this@migrateToMeditationJourneys.migrateToMeditationJourneys(userJourneys)
        }
        return localUpdate
    }


    override fun getUserJourneyByJourneyId(
        journeyId: String,
        uid: String
    ): Flow<Result<UserJourneyEntity>> {
        // Delegates to the observing variant, so this is a live local flow rather than a one-shot
        // fetch.
        return observeUserJourneyByJourneyId(journeyId = journeyId, uid = uid)
    }

    override fun observeUserJourneyByJourneyId(
        journeyId: String,
        uid: String
    ): Flow<Result<UserJourneyEntity>> {
        // Emits from the local store only; remote changes reach it through the observer started in
        // restartObserver.
        return localDataSource.observeUserJourneyByJourneyId(journeyId = journeyId, uid = uid)
    }

    override suspend fun resetLocalData(): Result<Unit> {
        // Local data is cleared before the remote fetch. If the fetch fails or is still loading,
        // the local store stays empty.
        deleteAll()
        val userJourneys = remoteDataSource.getAllUserJourneys(remoteOnly = true)
        Timber.d("resetLocalData-userJourneys: ${userJourneys.dataOrNull()}\nError: ${(userJourneys.exceptionOrNull())?.message}")

        return try {
            // On success, each remote journey is written locally one at a time. The per-item local
            // results are ignored, and Success(Unit) is returned once the loop ends.
            when (userJourneys) {
                is Result.Success -> userJourneys.data.forEach { userJourney ->
                    localDataSource.updateJourney(userJourney = userJourney)
                }.let { Result.Success(Unit) }

                is Result.Failure -> Result.Failure(userJourneys.exception)
                is Result.Loading.FromNetwork -> Result.loadingFromNetwork(userJourneys.isCacheFetchSuccessful)
                is Result.Loading.FromCache -> Result.loadingFromCache()
            }
        } catch (e: Exception) {
            Result.failed(e)
        }
    }

    override fun restartObserver(shouldDeleteOld: Boolean) {
        val deleteJob = if (shouldDeleteOld) {
            // This delete runs in its own coroutine; the new observer waits for it before writing.
            ThriveApplication.applicationScope.launch {
                localDataSource.deleteAll()
            }
        } else null
        // Cancels the previous observer before launching the new one. Cancellation takes effect at
        // that job's next suspension point, such as delay or collect.
        observeJob?.cancel()

        observeJob = ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            // Wait until a user is signed in before observing the remote journeys
            withContext(Dispatchers.IO) {
                // Polls every 150 ms with no timeout, so the observer stays in this loop until a
                // user signs in or the job is cancelled.
                while (FirebaseAuth.getInstance().currentUser?.uid == null) {
                    Timber.d("Waiting for user to login")
                    delay(150)
                }
            }

            // requireNotNull throws if the user signed out between the loop check and this call.
            val uid: String = requireNotNull(FirebaseAuth.getInstance().currentUser).uid
            // Joining the delete here means the new snapshot is written only after the old rows
            // are gone, so the delete cannot wipe freshly mirrored journeys.
            deleteJob?.join()
            remoteDataSource.observeAllUserJourneys().collect { userJourneysData ->
                when (userJourneysData) {
                    is Result.Success -> withContext(EmptyCoroutineContext) {
                        // Every journey in each snapshot goes through createUserJourney. How an
                        // already-present journey is handled depends on the local source.
                        userJourneysData.data.forEach { journey ->
                            localDataSource.createUserJourney(journey)
                        }
                    }

                    is Result.Failure -> withContext(EmptyCoroutineContext) {
                        // Failure results are only logged and not rethrown, so collecting
                        // continues.
                        Timber.w(userJourneysData.exception)
                    }

                    is Result.Loading -> withContext(EmptyCoroutineContext) {
                    }
                }
            }
        }
    }

    override suspend fun syncData(): Result<Unit> {
        return try {
            // Any non-success result on either side becomes an empty list. A failed fetch
            // therefore drops that side from the merge instead of failing the sync.
            val remoteUserJourneys = remoteDataSource.getAllUserJourneys().dataOrNull() ?: emptyList()
            // Merge example: remote A at 100, local A at 200 and local B at 50. Sorting gives
            // A200, A100, B50; distinctBy keeps the first of each id, so A200 and B50 are written
            // to both sides.
            val localUserJourneys = localDataSource.getAllUserJourneys().dataOrNull() ?: emptyList()
            // Newest copy of each journey wins
            val finalUserJourneys =
                ((remoteUserJourneys + localUserJourneys).sortedByDescending { it.lastUpdatedMs }).distinctBy { it.journeyId }
            // Each merged journey is written to remote and then local in its own async.
            // coroutineScope returns only after all children finish, so awaitAll just gathers
            // finished results. An exception in any child cancels the others and reaches the
            // catch.
            coroutineScope {
                finalUserJourneys.map { userJourney ->
                    async {
                        remoteDataSource.updateJourney(userJourney)
                        localDataSource.updateJourney(userJourney = userJourney)
                    }
                }
            }.awaitAll()
            // The individual update results are not checked; only thrown exceptions make the sync
            // fail.
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    override suspend fun updateJourney(userJourney: UserJourneyEntity): Result<Unit> {
        // Stamped before both writes. As in createUserJourney, the remote update is launched
        // without waiting.
        userJourney.lastUpdatedMs = System.currentTimeMillis()
        val localUpdate = localDataSource.updateJourney(userJourney = userJourney)

        ThriveApplication.applicationScope.launch {
            remoteDataSource.updateJourney(
                userJourney
            )
        }
        return localUpdate
    }

    override suspend fun updateJourneyWithMap(
        journeyId: String,
        uid: String,
        updates: Map<String, Any>
    ): Result<Unit> {
        // No timestamp is set here. The updates map is passed as is, so lastUpdatedMs changes only
        // if the map contains it.
        val localUpdate =
            localDataSource.updateJourneyWithMap(
                journeyId = journeyId,
                uid = uid,
                updates = updates
            )

        ThriveApplication.applicationScope.launch {
            remoteDataSource.updateJourneyWithMap(
                journeyId,
                uid,
                updates
            )
        }
        return localUpdate
    }

    override suspend fun getAllUserJourneysByJourneyIds(
        journeyIds: List<String>,
        userId: String
    ): Result<List<UserJourneyEntity>> {
        // Answered from the local store only, with no remote fallback.
        return localDataSource.getAllUserJourneysByJourneyIds(journeyIds, userId)
    }

    override suspend fun populateLocalData(uid: String): Result<List<UserJourneyEntity>> {
        // Suspends until the first successful snapshot and returns it. Every snapshot
        // before that is still written locally. If the flow completes without one, first throws
        // NoSuchElementException.
        return remoteDataSource
            .observeAllUserJourneys().first { userJourneysData ->
                when (userJourneysData) {
                    is Result.Success -> userJourneysData.data.forEach { journey ->
                        localDataSource.createUserJourney(journey)
                    }

                    is Result.Failure -> Unit
                    is Result.Loading.FromNetwork -> Result.loadingFromNetwork<Unit>(userJourneysData.isCacheFetchSuccessful)
                    is Result.Loading.FromCache -> Result.loadingFromCache<Unit>()
                }
                // The predicate is true only for Success, so Failure and Loading emissions are
                // skipped and first keeps waiting.
                userJourneysData is Result.Success
            }
    }

    companion object {
        private const val USER_JOURNEYS = "userJourneys"
    }
}
