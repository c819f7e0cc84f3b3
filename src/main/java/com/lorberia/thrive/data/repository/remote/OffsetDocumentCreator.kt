/*
 * Holds a uid and an entity so that a later create call writes that entity as an offset document
 * through the repository's remote source.
 */
package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.data.entity.user.UserProgressEntity

internal class OffsetDocumentCreator(
    private val repo: UserProgressRepoImpl,
    private val uid: String,
    private val entity: UserProgressEntity
) {
    suspend fun create() {
        repo.remoteDataSource.createOffsetDocument(uid, entity)
    }
}
