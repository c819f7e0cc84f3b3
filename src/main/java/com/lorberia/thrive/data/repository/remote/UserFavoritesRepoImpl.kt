package com.lorberia.thrive.data.repository.remote

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.data.entity.favorites.UserFavoriteEntity
import com.lorberia.thrive.data.source.local.UserFavouritesLocalDataSource
import com.lorberia.thrive.data.source.remote.UserFavouritesRemoteDataSource
import com.lorberia.thrive.domain.repository.UserFavoritesRepo
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import timber.log.Timber

class UserFavoritesRepoImpl @Inject constructor(
    val localDataSource: UserFavouritesLocalDataSource,
    val remoteDataSource: UserFavouritesRemoteDataSource
) : UserFavoritesRepo {

    override suspend fun deleteAll() {
        localDataSource.deleteAll()
    }

    override suspend fun resetLocalData(): Result<Unit> {
        // Local data is cleared before the fetch, so if the fetch does not succeed, the local
        // store stays empty.
        deleteAll()
        val result = remoteDataSource.getUserFavorite(uid = requireNotNull(FirebaseAuth.getInstance().uid))
            .firstSuccessOrFailure()
        // Only a successful fetch is stored locally; other states are passed on as Result<Unit>
        return when (result) {
            is Result.Success -> try {
                localDataSource.saveUserFav(
                    uid = FirebaseAuth.getInstance().uid.toString(),
                    userfavouriteEntity = result.data
                )
                Result.Success(Unit)
            } catch (e: Exception) {
                Result.failed(e)
            }
            is Result.Failure -> Result.Failure(result.exception)
            is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
            is Result.Loading.FromCache -> Result.loadingFromCache()
        }
    }

    override suspend fun syncData(): Result<Unit> = try {
        // With no signed-in user, the null uid becomes the string "null" rather than failing.
        val uid = FirebaseAuth.getInstance().uid.toString()

        val localData = localDataSource.getUserFavorite(uid).firstSuccessOrFailure()
        val localEntity = localData.dataOrNull()

        val remoteData = remoteDataSource.getUserFavorite(uid).firstSuccessOrFailure()
        val remoteEntity = remoteData.dataOrNull()

        val syncResult = when {
            remoteEntity == null && localEntity == null -> {
                // No entity exists in either remote or local, return success
                Result.success(Unit)
            }
            remoteEntity == null && localEntity != null -> {
                // No entity exists in remote, but exists in local
                // Push it to remote
                updateUserFavorites(uid, localEntity)
            }
            // updateUserFavorites writes both stores, so pulling from remote also sends the same
            // entity back to remote.
            remoteEntity != null && localEntity == null -> {
                // No entity exists in local, but exists in remote
                // Pull it from remote
                updateUserFavorites(uid, remoteEntity)
            }
            else -> {
                // Both entities exist: the local one is kept
                updateUserFavorites(uid, localEntity!!)
            }
        }

        // The chosen branch's result is reported here; a thrown exception also produces a
        // failure.
        syncResult
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    override suspend fun updateUserFavorites(
        uid: String,
        userFavorites: UserFavoriteEntity
    ): Result<Unit> {
        val localUpdateResult = localDataSource.updateUserFavorites(uid, userFavorites)
        val scope = ThriveApplication.applicationScope
        // The remote write runs in the application scope without being awaited, so it can outlive
        // the caller and its outcome never reaches the returned result.
        scope.launch(Dispatchers.IO) {
            remoteDataSource.updateUserFavorites(uid, userFavorites)
        }
        return localUpdateResult
    }

    /**
     * Reads come only from the local source; remote is touched only by sync, reset and updates.
     */
    override suspend fun getUserFavorite(uid: String): Flow<Result<UserFavoriteEntity>> {
        return localDataSource.getUserFavorite(uid)
    }
}
