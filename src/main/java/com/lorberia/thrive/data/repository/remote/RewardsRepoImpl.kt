/*
 * Both read methods return the local source's result as it is and ask the remote source only when
 * the local read reports Failure. Any exception thrown while mapping or during the remote call
 * becomes a failed Result. The local call runs before the try, so its own exceptions propagate to
 * the caller. populateInLocal copies remote rewards, together with the given streaks, into local
 * storage.
 */
package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.source.local.RewardsLocalDataSource
import com.lorberia.thrive.data.source.remote.RewardsRemoteDataSource
import com.lorberia.thrive.domain.repository.RewardsRepo
import com.lorberia.thrive.models.game.Reward
import com.lorberia.thrive.models.game.Streak
import javax.inject.Inject

/*reads from the local source and falls back to the remote source if the local read fails*/
class RewardsRepoImpl @Inject constructor(
    private val localDataSource: RewardsLocalDataSource,
    private val remoteDataSource: RewardsRemoteDataSource
): RewardsRepo {
    override suspend fun getRewardsByReferenceTypesIds(referenceIds: List<String>): Result<List<Reward>> {
        // For example, local Success(data) comes back as a new Success with the same data, and a
        // loading state is rebuilt with the same flag.
        return localDataSource.getRewardsByReferenceTypesIds(referenceIds).let {
            try {
                when(it) {
                    is Result.Success -> Result.Success(it.data)
                    is Result.Failure -> {
                        it.exception
                        // The remote result is returned unchanged, so a remote Failure reaches the
                        // caller as it is.
                        remoteDataSource.getRewardsByReferenceTypesIds(referenceIds)
                    }
                    is Result.Loading.FromNetwork -> Result.loadingFromNetwork(it.isCacheFetchSuccessful)
                    is Result.Loading.FromCache -> Result.loadingFromCache()
                }
            } catch (e: Exception) {
                // A remote exception becomes a failed Result here instead of escaping the suspend
                // call.
                Result.failed(e)
            }
        }
    }

    override suspend fun getStreaksTypeByTypes(types: List<String>): Result<List<Streak>> {
        // This follows the same local-first order and remote fallback as the rewards lookup above.
        return localDataSource.getStreaksTypeByTypes(types).let {
            try {
                when(it) {
                    is Result.Success -> Result.Success(it.data)
                    is Result.Failure -> {
                        it.exception
                        remoteDataSource.getStreaksTypeByTypes(types)
                    }
                    is Result.Loading.FromNetwork -> Result.loadingFromNetwork(it.isCacheFetchSuccessful)
                    is Result.Loading.FromCache -> Result.loadingFromCache()
                }
            } catch (e: Exception) {
                Result.failed(e)
            }
        }
    }

    override suspend fun populateInLocal(
        streaks: List<Streak>,
        referenceIds: List<String>
    ) {
        remoteDataSource.getRewardsByReferenceTypesIds(referenceIds).let {
            // Local storage is written only on a remote Success; with any other result it stays as
            // it was.
            when(it) {
                is Result.Success -> {
                    val rewards = it.data
                    // Streaks come from the caller, while rewards come from the remote fetch.
                    localDataSource.createInLocal(
                        streakType = streaks,
                        rewards =  rewards
                    )
                }
                is Result.Failure -> {

                }
                is Result.Loading.FromNetwork -> Result.loadingFromNetwork<Unit>(it.isCacheFetchSuccessful)

                is Result.Loading.FromCache -> Result.loadingFromCache<Unit>()
            }
        }
    }
}
