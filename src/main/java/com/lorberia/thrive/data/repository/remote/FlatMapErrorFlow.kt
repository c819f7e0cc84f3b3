/*
 * Adapts an upstream flow without reading it until collect is called. Each collect call collects
 * the upstream again, through a new FlatMapErrorCollector bound to this offset, repository and
 * uid.
 */
package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FlatMapErrorFlow(
    private val flow: Flow<Result<UserProgressEntity>>,
    private val offset: Long,
    private val repo: UserProgressRepoImpl,
    private val uid: String
) : Flow<Result<UserProgressEntity>> {
    override suspend fun collect(collector: FlowCollector<Result<UserProgressEntity>>) {
        flow.collect(FlatMapErrorCollector(collector, offset, repo, uid))
    }
}
