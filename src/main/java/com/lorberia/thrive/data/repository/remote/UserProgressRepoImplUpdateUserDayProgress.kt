/*
 * Sends one task to the remote source at the given user, day offset and field path, with no local
 * write.
 */
package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.data.entity.user.UserProgressTaskEntity

internal suspend fun UserProgressRepoImpl.updateUserDayProgressBlock(uid: String, offset: Int, fieldPath: String, task: UserProgressTaskEntity) {
    remoteDataSource.updateUserDayProgress(uid, offset, fieldPath, task)
}
