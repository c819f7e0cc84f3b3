package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.data.entity.user.UserProgressEntityRealm
import kotlinx.coroutines.flow.FlowCollector

internal class UserDayProgressSectionByOffsetCollector(
    private val downstream: FlowCollector<Result<UserProgressEntity>>
) : FlowCollector<UserProgressEntityRealm?> {

    /**
     * A stored day section is emitted as success; a missing one as a CacheEmpty failure, so the
     * caller can fall back to the network.
     */
    override suspend fun emit(value: UserProgressEntityRealm?) {
        downstream.emit(value?.toUserProgressEntity()?.let { Result.success(it) }
            ?: Result.failed(AtomException.CacheEmpty))
    }
}
