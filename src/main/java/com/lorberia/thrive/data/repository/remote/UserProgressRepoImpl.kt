/*
 * Keeps user progress in a local store and a remote store. Most writes go to the local data source
 * and return its result, then start the same remote write on the application scope without waiting
 * for it or checking how it ends. Reads mostly come from the local source. On construction a
 * background job waits for a signed-in user and copies the remote metadata and day progress into
 * local storage. syncData merges both sides by lastUpdatedMs, and resetLocalData empties local
 * storage and refills it from remote. The only mutable state is observeJob, which restartObserver
 * replaces on each call.
 */
package com.lorberia.thrive.data.repository.remote

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.collectResult
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.data.flatMapError
import com.lorberia.thrive.data.mapFallback
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.data.entity.user.UserProgressTaskEntity
import com.lorberia.thrive.data.source.local.UserProgressLocalDataSource
import com.lorberia.thrive.data.source.remote.UserProgressRemoteDataSource
import com.lorberia.thrive.domain.repository.UserProgressRepo
import java.util.UUID
import javax.inject.Inject
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import timber.log.Timber

class UserProgressRepoImpl @Inject constructor(
  val localDataSource: UserProgressLocalDataSource,
  val remoteDataSource: UserProgressRemoteDataSource
) : UserProgressRepo {

  /**
   * Holds the current populate job so the next restartObserver call can cancel it; it is null
   * until init runs.
   */
  private var observeJob: Job? = null

  init {
    // Because this runs at construction, each instance starts polling for a signed-in user as soon
    // as it is created.
    restartObserver()
  }

  override suspend fun createOffsetDocument(
    uid: String,
    userProgressEntity: UserProgressEntity,
    shouldUpdateIfExist: Boolean
  ): Result<UserProgressEntity> {
    // The stamp is set before either write, and the same object goes to both stores, so both get
    // the same lastUpdatedMs; syncData compares this value to pick the newer copy.
    userProgressEntity.lastUpdatedMs = System.currentTimeMillis()
    val result = localDataSource.createOffsetDocument(uid, userProgressEntity)
    // The launch outlives the caller and is not awaited, so the returned result is the local one
    // even if the remote write fails or has not run yet.
    ThriveApplication.applicationScope.launch {
      remoteDataSource.createOffsetDocument(uid, userProgressEntity)
    }

    return result
  }

  override suspend fun createUserProgress(
    userProgressMetaDataEntity: UserProgressMetaDataEntity
  ): Result<UserProgressMetaDataEntity> {
    // Stamped for the same reason as in createOffsetDocument: syncData compares metadata
    // lastUpdatedMs across the two stores.
    userProgressMetaDataEntity.lastUpdatedMs = System.currentTimeMillis()
    val result = localDataSource.createUserProgress(userProgressMetaDataEntity)
    ThriveApplication.applicationScope.launch {
      remoteDataSource.createUserProgress(userProgressMetaDataEntity)
    }

    return result
  }

  override suspend fun deleteAll() {
    // Only local data is cleared; remote documents are left untouched.
    localDataSource.deleteAll()
  }

  override fun getAllUserDayProgressSection(uid: String): Flow<Result<List<UserProgressEntity>>> {
    // Reads local data only; unlike the by-offset read, there is no remote fallback here.
    return localDataSource.getAllUserDayProgressSection(uid)
  }

  override fun getUserDayProgressSectionByOffset(uid: String, offset: Long): Flow<Result<UserProgressEntity>> {
    // An empty cache falls back to the server (MapFallbackFlow); a day with no document gets one
    // made (FlatMapErrorFlow).
    return FlatMapErrorFlow(
      MapFallbackFlow(localDataSource.getUserDayProgressSectionByOffset(uid, offset), this, uid, offset),
      offset, this, uid
    )
  }

  override fun getUserProgressMetaData(uid: String): Flow<Result<UserProgressMetaDataEntity>> {
    TimeLogger.logMessage { "getUserProgressMetaData called." }
    return flow {
      TimeLogger.logMessage { "getUserProgressMetaData: Start collecting local data." }
      // Each local emission goes to ResultCollector, which receives this flow's collector, the
      // repository and uid, so what the returned flow emits is decided there.
      localDataSource.getUserProgressMetaData(uid).collect(
        ResultCollector(EmptyCoroutineContext, this, this@UserProgressRepoImpl, uid, this)
      )
    }
  }

  override suspend fun populateLocalDataIfNeeded(uid: String): Result<UserProgressMetaDataEntity> {
    // Suspends until the first emission that is not Loading; first throws NoSuchElementException
    // if the flow completes without one.
    val result = remoteDataSource.observeUserProgressMetaData(uid).first { it !is Result.Loading }
    return when (result) {
      is Result.Success -> {
        // Metadata is written locally before day progress is fetched, and the result of that write
        // is ignored.
        localDataSource.createUserProgress(result.data)
        // supervisorScope returns only after the launched child completes, so this function
        // resumes only once the day-progress copy has finished or failed; a failing child does not
        // cancel the scope.
        supervisorScope {
          launch {
            val progress = remoteDataSource.getAllUserDayProgressSection(uid).firstSuccessOrFailure()
            if (progress is Result.Success) {
              // Only a Success is copied; on a Failure the local day progress stays as deleteAll
              // or earlier writes left it.
              localDataSource.populateUserDayProgress(progress.data)
            }
          }
        }
        result
      }
      is Result.Failure -> result
      is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
      is Result.Loading.FromCache -> Result.loadingFromCache()
    }
  }

  override suspend fun resetLocalData(): Result<Unit> {
    return try {
      // Clearing first means that afterwards local storage holds only what the following remote
      // fetches return.
      deleteAll()

      // fetch and insert user meta data
      when (val response = remoteDataSource.getUserProgressMetaData(FirebaseAuth.getInstance().uid.toString()).firstSuccessOrFailure()) {
        is Result.Success -> {
          // a failed insert does not stop the reset
          try {
            localDataSource.createUserProgress(response.data)
          } catch (e: Exception) {
          }
        }
        else -> {}
      }

      // fetch and insert user progress offsets
      when (val response = remoteDataSource.getAllUserDayProgressSection(FirebaseAuth.getInstance().uid.toString()).firstSuccessOrFailure()) {
        is Result.Success -> {
          // a failed insert does not stop the reset
          try {
            localDataSource.populateUserDayProgress(response.data)
          } catch (e: Exception) {
          }
        }
        else -> {}
      }

      // Success is returned even when a fetch gave no Success or an insert threw; only exceptions
      // from deleteAll or the fetches reach the outer catch.
      Result.success(Unit)
    } catch (e: Exception) {
      Timber.e(e)
      Result.failed(e)
    }
  }

  override fun restartObserver(shouldDeleteOld: Boolean) {
    val scope: CoroutineScope = ThriveApplication.applicationScope
    var deleteJob: Job? = null
    if(shouldDeleteOld) {
      // The delete runs as its own job so that the new observer can join it before repopulating.
      deleteJob = scope.launch {
        localDataSource.deleteAll()
      }
    }

    // Cancellation is cooperative, so an earlier wait loop stops at its next delay.
    observeJob?.cancel()

    observeJob = scope.launch(Dispatchers.Default) {
      // Joining first keeps population from racing with the delete; when shouldDeleteOld is false,
      // deleteJob is null and nothing waits.
      deleteJob?.join()
      // waits until a user is signed in, then fills the local database
      var uid = FirebaseAuth.getInstance().uid
      while (uid == null) {
        // Checks every 150 ms until a uid appears; the loop ends only on sign-in or cancellation.
        delay(150L)
        uid = FirebaseAuth.getInstance().uid
      }
      // The returned Result is ignored.
      populateLocalDataIfNeeded(uid)
    }
  }

  override suspend fun setMainArticles(
    uid: String,
    offset: Int,
    articles: Int
  ): Result<Unit> {
    // The local result is returned, and the remote write below is not awaited.
    val result = localDataSource.setMainArticles(uid, offset, articles)
    ThriveApplication.applicationScope.launch {
      remoteDataSource.setMainArticles(uid, offset, articles)
    }

    return result
  }

  override suspend fun setMultiplier(
    uid: String,
    offset: Int,
    multiplier: Float
  ): Result<Unit> {
    // The same pattern as setMainArticles: local result returned, remote write started but not
    // awaited.
    val result = localDataSource.setMultiplier(uid, offset, multiplier)

    ThriveApplication.applicationScope.launch {
      remoteDataSource.setMultiplier(uid, offset, multiplier)
    }

    return result
  }

  override suspend fun shiftArticleProgressToNextDay(
    uid: String,
    yesterdayOffset: Int,
    todayOffset: Int,
    meditationTasks: Map<String, UserProgressTaskEntity>,
    articleTasks: Map<String, UserProgressTaskEntity>,
    todayProgressDocId: String?
  ): Result<Unit> {
    // When no id is given, one is generated here so that the remote and local writes use the same
    // document id.
    val docId = todayProgressDocId ?: UUID.randomUUID().toString()
    // The remote launch is started before the local call, so the order in which the two stores are
    // written is not fixed.
    ThriveApplication.applicationScope.launch {
      remoteDataSource.shiftArticleProgressToNextDay(
        uid,
        yesterdayOffset,
        todayOffset,
        meditationTasks,
        articleTasks,
        docId
      )
    }

    return localDataSource.shiftArticleProgressToNextDay(
      uid,
      yesterdayOffset,
      todayOffset,
      meditationTasks,
      articleTasks,
      docId
    )
  }

  override suspend fun syncData(): Result<Unit> {
    return try {
      val uid = FirebaseAuth.getInstance().uid.toString()
      // dataOrNull turns a non-Success into null, and missing lists become empty, so a failed
      // fetch on one side leaves only the other side's entries to merge.
      val userMetaDataRemote = remoteDataSource.getUserProgressMetaData(uid).firstSuccessOrFailure().dataOrNull()
      val userMetaDataLocal = localDataSource.getUserProgressMetaData(uid).firstSuccessOrFailure().dataOrNull()

      val allProgressRemote = remoteDataSource.getAllUserDayProgressSection(uid).firstSuccessOrFailure().dataOrNull() ?: listOf()
      val allProgressLocal = localDataSource.getAllUserDayProgressSection(uid).firstSuccessOrFailure().dataOrNull() ?: listOf()

      if (userMetaDataRemote != null && userMetaDataLocal != null) {
        // A strict comparison, so equal timestamps keep the local copy. createUserProgress
        // restamps the winner and writes it to both stores. Metadata is skipped if either side is
        // missing.
        if (userMetaDataRemote.lastUpdatedMs > userMetaDataLocal.lastUpdatedMs) {
          createUserProgress(userMetaDataRemote)
        } else {
          createUserProgress(userMetaDataLocal)
        }
      }

      // distinctBy keeps the first entry, so when an offset appears on both sides the newer
      // lastUpdatedMs wins, and the stable sort keeps remote on a tie.
      // Each survivor is restamped by createOffsetDocument.
      val combinedList = (
        allProgressRemote +
          allProgressLocal
        ).sortedByDescending { it.lastUpdatedMs }
        .distinctBy { it.offset }

      // Example: remote offset 3 at 100 and local offset 3 at 200; the local entry sorts first and
      // survives distinctBy, then is written to both stores.
      coroutineScope {
        // One async per entry; if any throws, coroutineScope cancels the others and rethrows into
        // the catch below. The per-entry Results are ignored.
        combinedList.map {
          async {
            createOffsetDocument(
              uid = uid,
              userProgressEntity = it
            )
          }
        }
      }.awaitAll()

      Result.success(Unit)
    } catch (e: Exception) {
      Timber.e(e)
      Result.failed(e)
    }
  }

  override suspend fun updateDayCompletionMap(
    uid: String,
    offset: Int,
    status: Map<String, Float>
  ): Result<Unit> {
    val result = localDataSource.updateDayCompletionMap(uid, offset, status)
    ThriveApplication.applicationScope.launch {
      remoteDataSource.updateDayCompletionMap(uid, offset, status)
    }
    // The local result is returned, and the remote update is started without waiting.
    return result
  }

  override suspend fun updateField(
    uid: String,
    field: String,
    value: Any
  ): Result<Unit> {
    // field and value go unchanged to both sources; how the field name is interpreted is up to
    // them.
    val result = localDataSource.updateField(uid, field, value)
    ThriveApplication.applicationScope.launch {
      remoteDataSource.updateField(uid, field, value)
    }
    return result
  }

  override suspend fun updateMultiplier(
    uid: String,
    offset: Int,
    multiplier: Float
  ): Result<Unit> {
    // The same local-first, remote-in-background pattern as setMultiplier.
    val result = localDataSource.updateMultiplier(uid, offset, multiplier)
    ThriveApplication.applicationScope.launch {
      remoteDataSource.updateMultiplier(uid, offset, multiplier)
    }

    return result
  }

  override suspend fun updateOffsetDocument(
    uid: String,
    userProgressEntity: UserProgressEntity
  ): Result<UserProgressEntity> {
    // Stamped before both writes so that the two stores agree for later merges in syncData.
    userProgressEntity.lastUpdatedMs = System.currentTimeMillis()
    val result = localDataSource.updateOffsetDocument(uid, userProgressEntity)
    ThriveApplication.applicationScope.launch {
      remoteDataSource.updateOffsetDocument(uid, userProgressEntity)
    }

    return result
  }

  override suspend fun updateUserDayProgress(
    uid: String,
    offset: Int,
    fieldPath: String,
    task: UserProgressTaskEntity
  ): Result<UserProgressTaskEntity> {
    // Only the task is stamped, not its day document, and both stores receive the same task
    // object.
    task.lastUpdatedMs = System.currentTimeMillis()
    val result = localDataSource.updateUserDayProgress(uid, offset, fieldPath, task)
    ThriveApplication.applicationScope.launch {
      remoteDataSource.updateUserDayProgress(uid, offset, fieldPath, task)
    }
    return result
  }

  override suspend fun changeRanksInUserDayProgress(uid: String, offset: Int, taskRankMap: Map<String, Long>): Result<Unit> {
    // The local result is discarded; unlike the other writes, the remote call is awaited and its
    // Result is returned.
    localDataSource.changeRanksInUserDayProgress(uid, offset, taskRankMap)
    return remoteDataSource.changeRanksInUserDayProgress(uid, offset, taskRankMap)
  }

  override suspend fun getRestartJourneyProgressPairs(
    uid: String,
    journeyId: String,
    offset: Int
  ): List<Pair<DocumentReference, Map<String, Any>>> {
    // Served only by the remote source; local data is neither read nor changed.
    return remoteDataSource.getRestartJourneyProgressPairs(
      uid,
      journeyId,
      offset
    )
  }
}
