/*
 * Captures a metadata entity so that create can later pass it to the repository's remote source
 * for user progress creation.
 */
package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity

internal class UserProgressCreator(
    private val repo: UserProgressRepoImpl,
    private val newModel: UserProgressMetaDataEntity
) {
    suspend fun create() {
        repo.remoteDataSource.createUserProgress(newModel)
    }
}
