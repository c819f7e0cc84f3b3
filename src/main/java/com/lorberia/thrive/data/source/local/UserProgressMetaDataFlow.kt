/*
 * Exposes a Realm query-change flow for progress metadata as a flow of results, mapped by
 * UserProgressMetaDataCollector, which reports a missing object as a cache-empty failure.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import io.realm.kotlin.notifications.SingleQueryChange
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntityRealm
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserProgressMetaDataFlow(
    private val upstream: Flow<SingleQueryChange<UserProgressMetaDataEntityRealm>>
): Flow<Result<UserProgressMetaDataEntity>> {

    override suspend fun collect(collector: FlowCollector<Result<UserProgressMetaDataEntity>>) {
        // Each collect call wraps the given collector in a new adapter and collects the upstream
        // through it.
        upstream.collect(UserProgressMetaDataCollector(collector))
    }
}
