package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.stateStore.UserStateEntity
import com.lorberia.thrive.data.source.local.StateStoreLocalDataSource
import com.lorberia.thrive.data.source.remote.StateStoreRemoteDataSource
import com.lorberia.thrive.domain.repository.StateStoreRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

/**
 * The user's state document from the cache first, then from the server, whose copy is cached.
 * An update goes to the server and drops the cached copy.
 */
class StateStoreRepoImpl @Inject constructor(
    private val localDataSource: StateStoreLocalDataSource,
    private val remoteDataSource: StateStoreRemoteDataSource
) : StateStoreRepo {

    override fun getUserState(uid: String): Flow<Result<UserStateEntity>> = flow {
        val cached = localDataSource.getUserState(uid)
        val isCacheFetchSuccessful = cached is Result.Success
        // An empty cache sends nothing here, so a caller waiting for the first data gets the server's
        if (isCacheFetchSuccessful) emit(cached)

        emit(Result.loadingFromNetwork(isCacheFetchSuccessful))
        when (val remote = remoteDataSource.getUserState(uid)) {
            is Result.Success -> {
                localDataSource.save(uid, remote.data)
                emit(remote)
            }
            is Result.Failure -> if (!isCacheFetchSuccessful) emit(remote)
            is Result.Loading -> Unit
        }
    }

    override suspend fun updateUserState(uid: String, states: Map<String, String>): Result<Unit> {
        val result = remoteDataSource.updateUserState(uid, states)
        if (result is Result.Success) localDataSource.delete(uid)
        return result
    }
}
