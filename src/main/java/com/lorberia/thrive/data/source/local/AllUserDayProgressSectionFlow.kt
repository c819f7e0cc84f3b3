/*
 * Wraps a flow of Realm results changes so that collectors receive success results carrying mapped
 * user progress entities instead of raw Realm objects.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.data.entity.user.UserProgressEntityRealm
import io.realm.kotlin.notifications.ResultsChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllUserDayProgressSectionFlow(
    private val upstream: Flow<ResultsChange<UserProgressEntityRealm>>
): Flow<Result.Success<List<UserProgressEntity>>> {

    override suspend fun collect(collector: FlowCollector<Result.Success<List<UserProgressEntity>>>) {
        // Each collect call collects the upstream anew through a fresh adapter that wraps the
        // given collector.
        upstream.collect(AllUserDayProgressSectionCollector(collector))
    }
}
