/*
 * Adapts each Realm results change for user progress records into a success result that holds the
 * mapped entities, and forwards it to the wrapped collector that AllUserDayProgressSectionFlow
 * supplies.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.data.entity.user.UserProgressEntityRealm
import io.realm.kotlin.notifications.ResultsChange
import kotlinx.coroutines.flow.FlowCollector

internal class AllUserDayProgressSectionCollector(
    private val downstream: FlowCollector<Result.Success<List<UserProgressEntity>>>
) : FlowCollector<ResultsChange<UserProgressEntityRealm>> {

    override suspend fun emit(value: ResultsChange<UserProgressEntityRealm>) {
        // Maps the whole current result list, so each emission is a full snapshot; an empty result
        // set gives a success with an empty list.
        downstream.emit(Result.success(value.list.map { it.toUserProgressEntity() }))
    }
}
