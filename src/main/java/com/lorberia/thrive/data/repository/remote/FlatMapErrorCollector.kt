/*
 * Forwards each upstream progress result to the wrapped collector exactly once, possibly
 * rewritten. Successes and loading pass through as they are. A NoDocumentFound failure is answered
 * by creating an offset document through the repository, so this step suspends until that write
 * completes.
 */
package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.helpers.Utils

import kotlinx.coroutines.flow.FlowCollector

/**
 * Replaces a missing-document failure with a freshly created offset document.
 */
internal class FlatMapErrorCollector(
    private val collector: FlowCollector<Result<UserProgressEntity>>,
    private val offset: Long,
    private val repo: UserProgressRepoImpl,
    private val uid: String
) : FlowCollector<Result<UserProgressEntity>> {
    override suspend fun emit(value: Result<UserProgressEntity>) {

        val result = when (value) {

            is Result.Success -> {
                value
            }

            is Result.Failure -> {

                when (value.exception) {

                    is AtomException.NoDocumentFound -> {

                        // The replacement document takes this collector's offset, plus a new id
                        // and the current time, before it is handed to the repository.
                        val entity = UserProgressEntity(offset).apply {
                            id = Utils.generateUuid()
                            lastUpdatedMs = System.currentTimeMillis()
                        }

                        // Whatever result the repository returns here is emitted in place of the
                        // failure, including a failed creation.
                        repo.createOffsetDocument(uid, entity)
                    }

                    else -> {
                        // Any other failure is emitted as a new Failure built around the same
                        // exception.
                        Result.Failure(value.exception)
                    }

                }

            }

            // Loading states pass through unchanged.
            is Result.Loading -> value
        }

        collector.emit(result)

    }
}
