/*
 * Sits between an upstream progress flow and a downstream collector, and emits one result for each
 * upstream value. Only CacheEmpty failures are changed. Resolving one suspends on a local count
 * query and possibly a remote lookup, so each emission waits for that work to finish.
 */
package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.data.firstSuccessOrFailure

import kotlinx.coroutines.flow.FlowCollector

/**
 * On an empty cache, falls back to the remote source if no offset documents are stored locally;
 * otherwise reports that the document is missing.
 */
internal class MapFallbackCollector(
    private val collector: FlowCollector<Result<UserProgressEntity>>,
    private val repo: UserProgressRepoImpl,
    private val uid: String,
    private val offset: Long
) : FlowCollector<Result<UserProgressEntity>> {
    override suspend fun emit(value: Result<UserProgressEntity>) {
        val result = when(value) {
            is Result.Success -> {
                value
            }
            is Result.Failure -> {
                when(value.exception) {
                    is AtomException.CacheEmpty -> {

                        // Only a count of exactly zero for this uid sends the request to the
                        // remote source.
                        if(repo.localDataSource.getOffsetDocumentsCount(uid) == 0L) {
                            // firstSuccessOrFailure reduces the remote call's output to a single
                            // result, which replaces the CacheEmpty failure.
                            repo.remoteDataSource.getUserDayProgressSectionByOffset(uid,offset).firstSuccessOrFailure()
                        }
                        else {
                            // When local offset documents exist, the empty cache becomes
                            // NoDocumentFound with an empty message. A downstream
                            // FlatMapErrorCollector would answer that by creating an offset
                            // document.
                            Result.Failure(AtomException.NoDocumentFound(""))
                        }

                    }
                    else -> {
                        // Other failures are forwarded as the same object, whereas
                        // FlatMapErrorCollector wraps them again.
                        value
                    }
                }
            }
            // Loading states pass through unchanged.
            is Result.Loading -> value
        }
        collector.emit(result)
    }
}
