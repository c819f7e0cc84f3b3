/*
 * Serves a user's game items from a local copy and a remote Firestore source. Reads go to the
 * local source first and turn to the remote one only when the local cache reports it is empty,
 * copying what comes back into the local store. Writes go to both sources, but callers only ever
 * get the local outcome. resetLocalData and syncData both find the user id through the game
 * progress stored in SharedPrefManager.
 */
package com.lorberia.thrive.data.repository.remote

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AsyncResult
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.data.firstSuccessOrFailureFromFirebase
import com.lorberia.thrive.data.source.local.UserGameItemLocalDataSource
import com.lorberia.thrive.data.source.remote.UserGameItemRemoteDataSource
import com.lorberia.thrive.domain.repository.UserGameItemRepo
import com.lorberia.thrive.models.GameItem
import com.lorberia.thrive.models.forest.UserGameItems
import com.lorberia.thrive.store.SharedPrefManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

class UserGameItemRepoImpl @Inject constructor(
    val localDataSource: UserGameItemLocalDataSource,
    val remoteDataSource: UserGameItemRemoteDataSource
) : UserGameItemRepo {

    /**
     * Each local emission is passed through unchanged unless it is a CacheEmpty failure. In that
     * case the emission is replaced by the first settled remote result.
     */
    override suspend fun getById(id: String): Flow<Result<UserGameItems>> {
        return localDataSource
            .getById(id)
            .map { result ->
                var finalResult = result
                // An empty cache falls back to the remote source and refills the local copy
                if (result is Result.Failure && result.exception is AtomException.CacheEmpty) {
                    // Only this cache-miss path contacts the remote source, and it does so once
                    // for every CacheEmpty emission that the local flow produces.
                    finalResult = remoteDataSource.getById(id).firstSuccessOrFailureFromFirebase(cacheSensitive = true)
                    when (finalResult) {
                        is Result.Success -> {
                            // The remote objects are written to the local store without waiting
                            // for the write to finish, so the value emitted here does not depend
                            // on whether that write succeeds.
                            localDataSource.updateUserGameItemListAsync(id, finalResult.data.objects)
                        }
                        is Result.Failure -> Unit
                        is Result.Loading.FromNetwork -> finalResult = Result.loadingFromNetwork(finalResult.isCacheFetchSuccessful)
                        is Result.Loading.FromCache -> finalResult = Result.loadingFromCache()
                    }
                    // Success and both loading states are rebuilt as new values. Failures are
                    // logged at debug level and then passed on unchanged.
                    when (finalResult) {
                        is Result.Success -> Result.Success(finalResult.data)
                        is Result.Failure -> {
                            Timber.d(finalResult.exception)
                            finalResult
                        }
                        is Result.Loading.FromNetwork -> Result.loadingFromNetwork(finalResult.isCacheFetchSuccessful)
                        is Result.Loading.FromCache -> Result.loadingFromCache()
                    }
                } else {
                    finalResult
                }
            }
    }

    override suspend fun Transaction.addUserGameItems(
        id: String,
        userGameItemList: List<GameItem>,
    ): Result<Transaction> {
        // The local write runs first and its result is the one returned. The remote call's result
        // is thrown away, so a remote failure never reaches the caller.
        val localResult = with(localDataSource) { addUserGameItems(id, userGameItemList) }
        with(remoteDataSource) { addUserGameItems(id, userGameItemList) }
        return localResult
    }

    override suspend fun Transaction.updateUserGameItemList(
        id: String,
        userGameItemList: List<GameItem>,
    ): Result<Transaction> {
        val localResult = with(localDataSource) { updateUserGameItemList(id, userGameItemList) }
        with(remoteDataSource) { updateUserGameItemList(id, userGameItemList) }
        return localResult
    }

    override suspend fun deleteAll() {
        localDataSource.deleteAll()
    }

    override suspend fun resetLocalData(): Result<Unit> {
        // Local data is wiped before the remote fetch. If that fetch fails, the local store is
        // left empty.
        deleteAll()
        // When no progress is stored, the safe call gives null and toString turns it into the text
        // "null", which is then used as the id.
        val userId = SharedPrefManager.getInstance().userGameProgress?.id.toString()

        return when (val result = remoteDataSource.getById(userId).firstSuccessOrFailure(cacheSensitive = false)) {
            is Result.Success -> {
                try {
                    val remoteData = result.data
                    localDataSource.updateUserGameItemListAsync(
                        userId,
                        remoteData.objects
                    )
                    Result.Success(Unit)
                } catch (e: Exception) {
                    Result.failed(e)
                }
            }
            is Result.Failure -> Result.Failure(result.exception)
            is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
            is Result.Loading.FromCache -> Result.loadingFromCache()
        }
    }

    override suspend fun syncData(): Result<Unit> {
        return try {
            val userId = SharedPrefManager.getInstance().userGameProgress?.id.toString()
            // Both reads settle to their first success or failure, and dataOrNull turns any
            // failure into null.
            val localData = localDataSource.getById(userId).firstSuccessOrFailure(cacheSensitive = false).dataOrNull()
            val remoteData = remoteDataSource.getById(userId).firstSuccessOrFailure(cacheSensitive = false).dataOrNull()
            // Both null means nothing is written. Remote-only data is copied down, local-only data
            // is pushed up, and when both exist the local objects overwrite both sides.
            if (remoteData == null && localData == null) {
                // No-op
            } else if (remoteData == null) {
                updateUserGameItemListAsync(userId, requireNotNull(localData).objects)
            } else if (localData == null) {
                updateUserGameItemListAsync(userId, remoteData.objects)
            } else {
                updateUserGameItemListAsync(userId, localData.objects)
            }
            // Success is reported without checking the async write results. Only exceptions thrown
            // before this point produce a failure.
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    @Deprecated("Deprecated")
    override fun updateUserGameItemListAsync(
        id: String,
        userGameItemList: List<GameItem>,
    ): AsyncResult<Unit> {
        // The local update starts first and is the only result returned. The remote update's
        // result is ignored.
        val asyncResult = localDataSource.updateUserGameItemListAsync(id, userGameItemList)
        remoteDataSource.updateUserGameItemListAsync(id, userGameItemList)
        return asyncResult
    }

    override fun getByIdAsync(id: String): AsyncResult<UserGameItems> {
        val asyncResult = localDataSource.getByIdAsync(id)
        // The remote fetch runs on the application-wide scope and IO dispatcher, so it can outlive
        // the caller. Its result is never used, and the local result is returned right away.
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            remoteDataSource.getByIdAsync(id)
        }
        return asyncResult
    }
}
