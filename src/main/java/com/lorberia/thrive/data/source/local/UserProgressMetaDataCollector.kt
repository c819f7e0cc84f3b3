/*
 * Turns each single-object query change for user progress metadata into a result: a success with
 * the mapped entity, or a cache-empty failure when no object is present.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntityRealm
import io.realm.kotlin.notifications.SingleQueryChange
import kotlinx.coroutines.flow.FlowCollector

internal class UserProgressMetaDataCollector(
    private val downstream: FlowCollector<Result<UserProgressMetaDataEntity>>
) : FlowCollector<SingleQueryChange<UserProgressMetaDataEntityRealm>> {

    override suspend fun emit(value: SingleQueryChange<UserProgressMetaDataEntityRealm>) {
        // Logs whether an object was present before it is mapped.
        TimeLogger.logMessage { "getUserProgressMetaData local map ${value.obj != null}" }
        // A null object yields a failure instead of a skipped emission, so downstream receives one
        // result for every change.
        downstream.emit(value.obj?.toUserProgressMetaDataEntity()?.let {
            Result.success(it)
        } ?: Result.failed(AtomException.CacheEmpty))
    }
}
