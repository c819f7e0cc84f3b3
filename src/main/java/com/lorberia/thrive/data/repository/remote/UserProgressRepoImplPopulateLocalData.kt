/*
 * Reads all of a user's day-progress sections from the remote source, writes one local offset
 * document per distinct offset, then flags progress data as fetched in SharedPrefManager.
 */
package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.data.onSuccess
import com.lorberia.thrive.store.SharedPrefManager

private suspend fun UserProgressRepoImpl.populateLocalData(uid: String) {
    // fetched is true only when the first settled result is a success carrying data; a failed read
    // writes no local documents.
    val fetched = remoteDataSource.getAllUserDayProgressSection(uid)
        .firstSuccessOrFailure()
        .onSuccess { offsetProgressList ->
            offsetProgressList
                .sortedByDescending { offset ->
                    offset.offset
                }
                // keep only the newest entry for each offset
                .distinctBy { it.offset }
                .forEach { localDataSource.createOffsetDocument(uid, it) }
        }
        .dataOrNull() != null

    // Marked as fetched only when the remote read succeeded.
    if (fetched) SharedPrefManager.getInstance()
        .markDataFetched(SharedPrefManager.LocalDataSource.PROGRESS)
}
