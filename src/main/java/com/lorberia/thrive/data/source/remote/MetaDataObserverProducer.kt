/*
 * Runs the metadata observation on the IO dispatcher. Each produce call builds a new
 * MetaDataObserverBlock around the given producer scope and suspends until its observe returns, so
 * the calling producer stays suspended while snapshots are collected.
 */
package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.withContext

internal class MetaDataObserverProducer(
    private val repository: FirebaseBaseRepository<*>,
    private val entityClass: Class<*>,
    private val source: UserProgressRemoteDataSource,
    private val uid: String
) {

    suspend fun produce(scope: ProducerScope<Result<UserProgressMetaDataEntity>>) = withContext(Dispatchers.IO) {
        MetaDataObserverBlock(repository, scope, entityClass, source, uid).observe()
    }
}
