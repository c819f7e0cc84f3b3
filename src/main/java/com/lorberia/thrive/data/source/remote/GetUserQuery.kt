/*
 * Reads one user entity by uid from the Firestore collection behind a repository, after the
 * repository's network check, and wraps the parsed entity in a success.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.Source
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import kotlinx.coroutines.tasks.await

class GetUserQuery(
    private val repository: FirebaseBaseRepository<*>,
    private val entityClass: Class<*>,
    private val remoteOnly: Boolean,
    private val uid: String
) {
    suspend operator fun invoke(): Result.Success<UserEntity> {
        repository.runNetworkCheck()
        // remoteOnly forces a server read; otherwise the default source may answer from the local
        // cache.
        val documentSnapshot = repository.firebaseCollection
            .whereEqualTo(UserEntity::uid.name, uid)
            .get(if (remoteOnly) Source.SERVER else Source.DEFAULT)
            .await()
        // The whole-snapshot parser is used only when UserEntity itself implements Iterable;
        // otherwise just the first matching document is parsed.
        if (Iterable::class.java.isAssignableFrom(UserEntity::class.java)) {
            val response =
                FirebaseResponseParserDeprecated.parseDocuments(documentSnapshot, entityClass)
                    as UserEntity
            return Result.success(response)
        }
        // An empty query result throws NoDocumentFound instead of returning a value.
        val document =
            documentSnapshot.documents?.firstOrNull() ?: throw AtomException.NoDocumentFound(
                ""
            )
        val response =
            FirebaseResponseParserDeprecated.parseDocument(document, entityClass) as UserEntity
        return Result.success(response)
    }
}
