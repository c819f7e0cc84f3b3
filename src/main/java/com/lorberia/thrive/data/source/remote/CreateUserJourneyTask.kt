/*
 * Writes the user journey entity to the remote collection under a document named by its id,
 * replacing any document with that id, and suspends until the write finishes.
 */
package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.journeys.UserJourneyEntity
import kotlinx.coroutines.tasks.await

class CreateUserJourneyTask(
    private val source: UserJourneysRemoteDataSource,
    private val userJourney: UserJourneyEntity
) {

    suspend fun execute(): Result.Success<Unit> {
        source.firebaseCollection.document(userJourney.id ?: "")
            .set(userJourney)
            .await()
        return Result.success(Unit)
    }

}
