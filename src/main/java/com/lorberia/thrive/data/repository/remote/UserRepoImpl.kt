/*
 * Keeps a local user cache and a remote user store in step. Reads come from the local side and
 * fall back to the remote side when the cache is empty; the fetched user is then cached. Most
 * writes go to the local side first, and only if that succeeds is the remote write launched on the
 * application scope, so its outcome is not reported. The Transaction extensions run both sides
 * against the same Transaction and return one side's result. A long-lived observer job, started on
 * construction, waits for a signed-in user and copies each remote snapshot into the local cache.
 */
package com.lorberia.thrive.data.repository.remote

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.exceptionOrNull
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.data.source.local.UserLocalDataSource
import com.lorberia.thrive.data.source.remote.UserRemoteDataSource
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.user.ArticleCohortStatus
import com.lorberia.thrive.domain.model.user.MeditationCohortStatus
import com.lorberia.thrive.domain.repository.UserRepo
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.transform
import timber.log.Timber

class UserRepoImpl @Inject constructor(
    private val localDataSource: UserLocalDataSource,
    private val remoteDataSource: UserRemoteDataSource
) : UserRepo {

    companion object {
        const val USERS = "users"
        const val UID = "uid"
        const val NAME = "name"
        const val PHOTO_URL = "photoUrl"
        const val EMAIL = "email"
        const val USER_LOCAL_KEY = "USER_LOCAL_KEY"
        const val USER_PREFERENCES = "userPreferences"
        const val ACTIVE = "active"

        /**
         * Dotted paths address a field nested inside the cohort status object rather than a
         * top-level user field.
         */
        const val PATH_MED_POINTS = "meditationCohortStatus.currentPoints"
        const val PATH_ARTICLE_POINTS = "articleCohortStatus.currentPoints"
        const val PATH_MAX_MED_POINTS = "meditationCohortStatus.maxMeditationPoints"

        const val PATH_ARTICLE_COHORT = "articleCohortStatus"
        const val PATH_MEDITATION_COHORT = "meditationCohortStatus"
        const val KEY_MAX_MED_POINTS = "maxMeditationPoints"

    }

    /**
     * Holds the running remote observer so restartObserver can cancel it before launching a
     * replacement; init sets it, so it is non-null once construction finishes.
     */
    private var observeJob: Job? = null

    override fun getUser(
        uid: String,
        fetchFromRemote: Boolean
    ): Flow<Result<UserEntity>> {
        TimeLogger.logMessage { "updateSectionRanks getUser: uid = $uid" }
        // With fetchFromRemote set, the local cache is neither read nor updated.
        return if (fetchFromRemote) {
            remoteDataSource.getUser(uid)
        } else {
            // Falls back to the remote user when the local cache is empty
            localDataSource.getUser(uid).transform {
                // Only an empty-cache failure triggers the remote fetch; other failures and
                // loading states pass through unchanged.
                if (it is Result.Failure && it.exception is AtomException.CacheEmpty) {
                    val freshData = remoteDataSource.getUser(uid).firstSuccessOrFailure()
                    when (freshData) {
                        is Result.Success -> {
                            // The user is cached before it is emitted, so the next local read
                            // finds it instead of going remote again.
                            localDataSource.updateUser(freshData.data)
                            emit(freshData)
                        }

                        is Result.Failure -> emit(freshData)
                        is Result.Loading.FromNetwork -> emit(Result.loadingFromNetwork(freshData.isCacheFetchSuccessful))
                        is Result.Loading.FromCache -> emit(Result.loadingFromCache())
                    }
                } else {
                    emit(it)
                }
            }
        }
    }

    /**
     * Always overwrites the local user with the remote copy, whatever the cache holds; any
     * non-success result is returned without touching the cache.
     */
    override suspend fun populateLocalData(uid: String): Result<UserEntity> {
        val userEntity = remoteDataSource.getUser(uid).firstSuccessOrFailure()
        return when (userEntity) {
            is Result.Success -> {
                localDataSource.updateUser(userEntity.data)
                userEntity
            }

            is Result.Failure -> userEntity
            is Result.Loading.FromNetwork -> Result.loadingFromNetwork(userEntity.isCacheFetchSuccessful)
            is Result.Loading.FromCache -> Result.loadingFromCache()
        }
    }

    override suspend fun resetLocalData(): Result<Unit> {
        // The cache is cleared before the remote fetch, so if the fetch fails the cache is left
        // empty.
        deleteAll()
        val uid = FirebaseAuth.getInstance().uid.toString()
        val user = remoteDataSource.getUser(uid, true).firstSuccessOrFailure()
        Timber.d("resetLocalData-user: ${user.dataOrNull()}\nError: ${user.exceptionOrNull()?.message}")
        return try {
            // The early returns inside the when skip the final Success; only the Success branch
            // writes locally.
            when (user) {
                is Result.Failure -> return Result.Failure(user.exception)
                is Result.Loading.FromCache -> return Result.loadingFromCache()
                is Result.Loading.FromNetwork -> return Result.loadingFromNetwork(user.isCacheFetchSuccessful)
                is Result.Success -> localDataSource.updateUser(user.data)
            }
            Result.Success(Unit)
        } catch (e: Exception) {
            // An exception thrown by the local write becomes a Failure instead of propagating.
            return Result.failed(e)
        }
    }

    override suspend fun deleteAll() {
        localDataSource.deleteAll()
    }

    override suspend fun syncData(): Result<Unit> {
        return try {
            val uid = FirebaseAuth.getInstance().uid.toString()
            // dataOrNull turns any non-success on either side into null, which makes the
            // comparison below skip.
            val remoteUser = remoteDataSource.getUser(uid).firstSuccessOrFailure().dataOrNull()
            val localUser = localDataSource.getUser(uid).firstSuccessOrFailure().dataOrNull()
            // The side updated most recently wins
            if (remoteUser != null && localUser != null) {
                // Equal timestamps favour the local copy. For example, remote 2000 against local
                // 1500 picks remote. updateUser then restamps the winner with the current time and
                // writes it locally, then remotely.
                if (remoteUser.lastUpdatedMs > localUser.lastUpdatedMs) {
                    updateUser(remoteUser)
                } else {
                    updateUser(localUser)
                }
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    override suspend fun Transaction.addTaskPoints(
        uid: String,
        articlePoints: Int,
        meditationPoints: Int
    ): Result<Transaction> {
        // Local is applied first and its result is returned; the remote call's result is ignored.
        val issue = with(localDataSource) {
            this@addTaskPoints.addTaskPoints(uid, articlePoints, meditationPoints)
        }
        with(remoteDataSource) {
            this@addTaskPoints.addTaskPoints(uid, articlePoints, meditationPoints)
        }
        return issue
    }

    override suspend fun Transaction.setUserPersonalDetails(
        email: String,
        name: String,
        photoUrl: String,
        id: String
    ): Result<Transaction> {
        // Unlike addTaskPoints, the remote side runs first and its result is returned, while the
        // local result is dropped.
        val issue = with(remoteDataSource) {
            this@setUserPersonalDetails.setUserPersonalDetails(
                email,
                name,
                photoUrl,
                id
            )
        }
        with(localDataSource) {
            this@setUserPersonalDetails.setUserPersonalDetails(
                email,
                name,
                photoUrl,
                id
            )
        }
        return issue
    }

    override suspend fun setMaxMedPoint(
        uid: String,
        documentId: String,
        maxMedPoints: Int
    ): Result<Unit> {
        // Both writes are awaited in order. If the remote write throws, the local write is skipped
        // and a Failure is returned.
        return try {
            remoteDataSource.setMaxMedPoint(
                uid,
                documentId,
                maxMedPoints
            )
            localDataSource.setMaxMedPoint(
                uid,
                documentId,
                maxMedPoints
            )
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    override suspend fun setCohortStatus(
        uid: String,
        articleCohort: ArticleCohortStatus,
        meditationCohort: MeditationCohortStatus
    ): Result<Unit> {
        val result = localDataSource.setCohortStatus(
            uid,
            articleCohort,
            meditationCohort
        )

        // The remote write is launched whatever the local result was, and any error it raises
        // never reaches the caller.
        ThriveApplication.applicationScope.launch {
            remoteDataSource.setCohortStatus(
                uid,
                articleCohort,
                meditationCohort
            )
        }
        return result
    }

    override suspend fun updateUser(userEntity: UserEntity): Result<UserEntity> {
        // The caller's entity is stamped before the local write, so the local and remote copies
        // carry the same lastUpdatedMs that syncData compares.
        userEntity.lastUpdatedMs = System.currentTimeMillis()
        val result = localDataSource.updateUser(userEntity)
        return when (result) {
            is Result.Success -> {
                // The remote write is fire-and-forget on the application scope, so it can outlive
                // the caller. A failure there leaves local ahead of remote.
                ThriveApplication.applicationScope.launch {
                    remoteDataSource.updateUser(userEntity)
                }
                result
            }

            is Result.Failure -> result
            is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
            is Result.Loading.FromCache -> Result.loadingFromCache()
        }
    }

    override suspend fun updateUserField(
        userId: String,
        key: String,
        value: Any,
    ): Result<Unit> {
        // The remote field update happens only after the local update succeeds, with the same key
        // and value.
        val result = localDataSource.updateUserField(userId, key, value)
        return when (result) {
            is Result.Success -> {
                ThriveApplication.applicationScope.launch {
                    remoteDataSource.updateUserField(userId, key, value)
                }
                result
            }

            is Result.Failure -> result
            is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
            is Result.Loading.FromCache -> Result.loadingFromCache()
        }
    }

    override suspend fun setUserPreference(
        userPreference: Map<String, String>,
        documentId: String
    ): Result<Unit> {
        // The same local-first pattern applies: the remote preference write is launched only on
        // local success.
        val result = localDataSource.setUserPreference(userPreference, documentId)
        return when (result) {
            is Result.Success -> {
                ThriveApplication.applicationScope.launch {
                    remoteDataSource.setUserPreference(userPreference, documentId)
                }
                result
            }

            is Result.Failure -> result
            is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
            is Result.Loading.FromCache -> Result.loadingFromCache()
        }
    }

    override suspend fun setActive(
        journeyTypeModel: JourneyTypeModel,
        documentId: String,
        id: String
    ): Result<Unit> {
        // The remote setActive is launched only when the local change succeeded; otherwise the
        // local result is returned as is.
        val issue = localDataSource.setActive(
            journeyTypeModel,
            documentId,
            id,
        )
        return when (issue) {
            is Result.Success -> {
                ThriveApplication.applicationScope.launch {
                    remoteDataSource.setActive(journeyTypeModel, documentId, id)
                }
                issue
            }

            is Result.Failure -> issue
            is Result.Loading.FromNetwork -> Result.loadingFromNetwork(issue.isCacheFetchSuccessful)
            is Result.Loading.FromCache -> Result.loadingFromCache()
        }
    }

    override suspend fun setActiveInLocal(
        meditationJourneyId: String,
        articleJourneyId: String,
        uid: String
    ) {
        // Only the local cache changes here; no remote write is made.
        localDataSource.setActiveInLocal(meditationJourneyId, articleJourneyId, uid)
    }

    override suspend fun Transaction.setActiveBatch(
        meditationJourneyId: String,
        articleJourneyId: String,
        id: String
    ): Result<Transaction> {
        // As with setUserPersonalDetails, the remote result is returned and the local one is
        // discarded.
        val issue = with(remoteDataSource) {
            this@setActiveBatch.setActiveBatch(
                meditationJourneyId,
                articleJourneyId,
                id,
            )
        }

        with(localDataSource) {
            this@setActiveBatch.setActiveBatch(
                meditationJourneyId,
                articleJourneyId,
                id
            )
        }
        return issue
    }

    /**
     * Replaces any running observer, optionally wiping the cache first.
     */
    override fun restartObserver(shouldDeleteOld: Boolean) {
        val scope = ThriveApplication.applicationScope
        var deleteJob: Job? = null
        if (shouldDeleteOld) {
            // The deletion runs in its own coroutine and is joined before the new observer
            // starts observing.
            deleteJob = scope.launch {
                localDataSource.deleteAll()
            }
        }
        // The old observer is cancelled so that two collectors never write the cache at the same
        // time.
        observeJob?.cancel()
        observeJob = scope.launch(Dispatchers.IO) {
            // Joining first ensures the wipe finishes before any fresh snapshot is written, so it
            // cannot erase new data.
            deleteJob?.join()
            // Wait until a user is signed in before observing
            withContext(Dispatchers.IO) {
                // Polls every 150 ms with no timeout; the loop ends only when a user signs in or
                // the job is cancelled.
                while (FirebaseAuth.getInstance().currentUser?.uid == null) {
                    Timber.d("Waiting for user to login")
                    delay(150)
                }
            }
            // This throws if the user signs out between the loop and this line.
            val uid = requireNotNull(FirebaseAuth.getInstance().currentUser).uid
            // collectLatest cancels the handling of a snapshot when a newer one arrives, so a slow
            // cache write gives way to the latest user.
            remoteDataSource.observeUser(uid).collectLatest { result ->
                TimeLogger.logMessage { result.toString() }
                // Only a Success is written to the cache. Failures are ignored, and the loading
                // branches build values that are discarded.
                when (result) {
                    is Result.Failure -> {}
                    is Result.Loading.FromCache -> Result.loadingFromCache<UserEntity>()
                    is Result.Loading.FromNetwork -> Result.loadingFromNetwork<UserEntity>(result.isCacheFetchSuccessful)
                    is Result.Success -> localDataSource.updateUser(result.data)
                }
            }
        }
    }

    /**
     * Starting the observer here means the cache begins following the remote user as soon as the
     * repository is created, with no call needed from outside.
     */
    init {
        restartObserver()
    }
}
