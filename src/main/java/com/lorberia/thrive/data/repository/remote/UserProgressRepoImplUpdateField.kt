package com.lorberia.thrive.data.repository.remote

internal suspend fun UserProgressRepoImpl.updateFieldBlock(uid: String, field: String, value: Any) {
    // The value is passed to the remote source as given.
    remoteDataSource.updateField(uid, field, value)
}
