package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.forest.QueueObject

/**
 * The trees the user has queued to grow, in order (one document per user).
 */
interface UserQueueObjectsRepo {

    suspend fun getUserQueueObjects(uid: String): Result<List<QueueObject>>

    /** Replaces the user's queue with [queueObjects]. */
    suspend fun saveUserQueueObjects(uid: String, queueObjects: List<QueueObject>): Result<Unit>
}
