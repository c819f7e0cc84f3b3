/*
 * Loads the documents for the given userId whose journeyId is one of journeyIds and parses them
 * into entityClass objects. The repository's network check runs first, and remoteOnly chooses
 * between a server-only read and Firestore's default source.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.Source
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import kotlinx.coroutines.tasks.await

class GetAllUserJourneysByJourneyIdsQuery<T>(
    private val repository: FirebaseBaseRepository<*>,
    private val entityClass: Class<T>,
    private val remoteOnly: Boolean,
    private val userId: String?,
    private val journeyIds: List<*>,
) {

    suspend fun execute(): Result.Success<List<T>> {
        repository.runNetworkCheck()
        val querySnapshot = repository.firebaseCollection
            .whereEqualTo(
                "uid",
                userId
            )
            .whereIn(
                "journeyId",
                journeyIds
            )
            .get(if (remoteOnly) Source.SERVER else Source.DEFAULT)
            .await()
        val response =
            FirebaseResponseParserDeprecated.parseDocuments(querySnapshot, entityClass)
        // The parsed list is cast to List<T> without a type check.
        return Result.success(response!! as List<T>)
    }

}
