/*
 * Rebuilds local progress storage from the remote copy for the current FirebaseAuth user. It
 * fetches the progress metadata and all day-progress sections, throws if either fetch failed, then
 * wipes local data with deleteAll and writes both results back. Each local write is tried even if
 * the other throws. Their failures are rethrown afterwards, metadata first.
 */
package com.lorberia.thrive.data.repository.remote

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.firstSuccessOrFailure

private suspend fun UserProgressRepoImpl.resetLocalDataInlined(): Result.Success<Unit> {
    val metaDataResult = remoteDataSource
        .getUserProgressMetaData(FirebaseAuth.getInstance().uid.toString())
        .firstSuccessOrFailure()
    val dayProgressResult = remoteDataSource
        .getAllUserDayProgressSection(FirebaseAuth.getInstance().uid.toString())
        .firstSuccessOrFailure()
    // Throwing here, before deleteAll runs, leaves existing local data untouched when a remote
    // read fails; if both reads failed, the metadata exception is the one thrown.
    if (metaDataResult is Result.Failure) throw metaDataResult.exception
    if (dayProgressResult is Result.Failure) throw dayProgressResult.exception
    // Local data is cleared only after both remote reads have completed.
    deleteAll()

    // failures are swallowed so that the day progress is still reloaded
    val userProgressResult: Result<Any?> = try {
        // Only a Success result writes local user progress; a loading state is mapped to a
        // matching loading result and nothing is stored.
        when (metaDataResult) {
            is Result.Success -> Result.Success(localDataSource.createUserProgress(metaDataResult.data))
            is Result.Failure -> Result.Failure(metaDataResult.exception)
            is Result.Loading.FromNetwork -> Result.loadingFromNetwork(metaDataResult.isCacheFetchSuccessful)
            is Result.Loading.FromCache -> Result.loadingFromCache()
        }
    } catch (e: Exception) {
        Result.failed(e)
    }

    val populateResult: Result<Unit> = try {
        when (dayProgressResult) {
            is Result.Success -> {
                localDataSource.populateUserDayProgress(dayProgressResult.data)
                Result.Success(Unit)
            }
            is Result.Failure -> Result.Failure(dayProgressResult.exception)
            is Result.Loading.FromNetwork -> Result.loadingFromNetwork(dayProgressResult.isCacheFetchSuccessful)
            is Result.Loading.FromCache -> Result.loadingFromCache()
        }
    } catch (e: Exception) {
        Result.failed(e)
    }

    // A failure to store either result is rethrown after both writes were attempted.
    if (userProgressResult is Result.Failure) throw userProgressResult.exception
    if (populateResult is Result.Failure) throw populateResult.exception
    // Also reached when either read settled in a loading state, since only Failure results are
    // rethrown above.
    return Result.success(Unit)
}
