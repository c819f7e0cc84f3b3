/*
 * Wraps a flow of nullable Realm progress records and passes each one through
 * UserDayProgressSectionByOffsetCollector, which emits results to the given collector.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.data.entity.user.UserProgressEntityRealm
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserDayProgressSectionByOffsetFlow(
    private val upstream: Flow<UserProgressEntityRealm?>
): Flow<Result<UserProgressEntity>> {

    override suspend fun collect(collector: FlowCollector<Result<UserProgressEntity>>) {
        // A new collector adapter is built for each collect call.
        upstream.collect(UserDayProgressSectionByOffsetCollector(collector))
    }
}
