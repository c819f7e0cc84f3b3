/*
 * Makes a one-shot Firestore query for the progress metadata whose UID field matches the given
 * uid, then parses the reply into a UserProgressMetaDataEntity wrapped in a success result. The
 * query runs only after the repository's network check. Failures are thrown rather than returned
 * as a failure result.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import kotlinx.coroutines.tasks.await

class UserProgressMetaDataFetcher(
    private val repository: FirebaseBaseRepository<*>,
    private val entityClass: Class<*>,
    private val remoteOnly: Boolean,
    private val source: UserProgressRemoteDataSource,
    private val uid: String
) {
    /**
     * Responsible for fetching the [UserProgressMetaDataEntity] for a particular User from Firebase.
     */
    suspend operator fun invoke(): Result.Success<UserProgressMetaDataEntity> {
        // This runs before any query is built, so whatever it throws stops the fetch before
        // Firestore is contacted.
        repository.runNetworkCheck()
        // This tests the entity class itself, not the data, so every call takes the same branch.
        // An Iterable entity is built from all matching documents, any other entity from the first
        // match only.
        return if (Iterable::class.java.isAssignableFrom(UserProgressMetaDataEntity::class.java)) {
            // Source.SERVER forces a round trip to the server. Source.DEFAULT lets Firestore fall
            // back to cached data when the server cannot be reached.
            val metaDataRequest =
                repository.firebaseCollection.whereEqualTo(source.UID, uid)
                    .get(if (remoteOnly) Source.SERVER else Source.DEFAULT)

            val snapshot = metaDataRequest.await()

            val data = FirebaseResponseParserDeprecated.parseDocuments(
                snapshot,
                entityClass,
            ) as UserProgressMetaDataEntity
            Result.success(data)
        } else {

            val metaDataRequest =
                repository.firebaseCollection.whereEqualTo(source.UID, uid)
                    .get(if (remoteOnly) Source.SERVER else Source.DEFAULT)

            val snapshot = metaDataRequest.await() as QuerySnapshot

            // An empty result, such as a uid with no metadata document, throws NoDocumentFound
            // instead of returning a failure.
            val document = snapshot.documents.firstOrNull()
                ?: throw AtomException.NoDocumentFound("")
            val data = FirebaseResponseParserDeprecated.parseDocument(
                document,
                entityClass,
            ) as UserProgressMetaDataEntity
            Result.success(data)
        }
    }
}
