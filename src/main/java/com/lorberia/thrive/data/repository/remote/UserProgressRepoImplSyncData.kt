/*
 * Merges a signed-in user's progress between the remote and local sources, then writes the merged
 * result back. Metadata and day-progress items are read from both sides one after another.
 * Metadata is chosen by last update time. Day items are deduplicated by offset, keeping the
 * newest. The chosen metadata goes through createUserProgress, and each kept day item goes through
 * createOffsetDocument with updating enabled, all in parallel.
 */
package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.firstSuccessOrFailure
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import com.google.firebase.auth.FirebaseAuth

internal suspend fun UserProgressRepoImpl.syncDataBlock(): Result<Unit> {
    // Throws IllegalArgumentException when no user is signed in, before any read is made.
    val uid = requireNotNull(FirebaseAuth.getInstance().uid)

    val remoteUserProgressMetaData = remoteDataSource.getUserProgressMetaData(uid)
        .firstSuccessOrFailure().dataOrNull()

    val localUserProgressMetaData = localDataSource.getUserProgressMetaData(uid)
        .firstSuccessOrFailure().dataOrNull()

    // When a side returns no data, its items become an empty list, so merging still runs on the
    // other side alone.
    val remoteProgressItems = remoteDataSource.getAllUserDayProgressSection(uid)
        .firstSuccessOrFailure().dataOrNull() ?: emptyList()

    val localProgressItems = localDataSource.getAllUserDayProgressSection(uid)
        .firstSuccessOrFailure().dataOrNull() ?: emptyList()

    // Metadata is written when remote returned it; when both sides returned it, the newer copy is
    // kept and on equal timestamps the local copy wins.
    if (remoteUserProgressMetaData != null && localUserProgressMetaData != null) {
        if (remoteUserProgressMetaData.lastUpdatedMs > localUserProgressMetaData.lastUpdatedMs) {
            createUserProgress(remoteUserProgressMetaData)
        } else {
            createUserProgress(localUserProgressMetaData)
        }
    } else if (remoteUserProgressMetaData != null) {
        createUserProgress(remoteUserProgressMetaData)
    }

    // Example: remote has offset 3 at 500 ms and local has offset 3 at 700 ms, so the local entry
    // is kept. On equal timestamps the stable sort leaves the remote entry first, so remote wins.
    val allProgressDataItems = remoteProgressItems + localProgressItems
    // Keep only the most recently updated entry for each day offset.
    val finalDayProgress = allProgressDataItems.sortedByDescending { it.lastUpdatedMs }.distinctBy { it.offset }

    // coroutineScope returns only after every write finishes, and awaitAll then collects the
    // results. A failing write cancels the others and its exception propagates.
    coroutineScope {
        finalDayProgress
            .map { data ->
                async {
                    createOffsetDocument(
                        uid = uid,
                        userProgressEntity = data,
                        shouldUpdateIfExist = true
                    )
                }
            }
    }.awaitAll()
    // Success is returned without checking what the create calls returned.
    return Result.success(Unit)
}
