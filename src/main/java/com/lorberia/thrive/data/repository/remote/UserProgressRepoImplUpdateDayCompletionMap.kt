/*
 * Forwards a day's completion map for a user and offset straight to the remote source.
 */
package com.lorberia.thrive.data.repository.remote

internal suspend fun UserProgressRepoImpl.updateDayCompletionMapBlock(uid: String, offset: Int, status: Map<String, Float>) {
    remoteDataSource.updateDayCompletionMap(uid, offset, status)
}
