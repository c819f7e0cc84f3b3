/*
 * Loads all documents in the repository's collection whose uid matches the signed-in user and
 * parses them into entityClass objects. The repository's network check runs before the query. With
 * remoteOnly set, the read goes to the server only; otherwise Firestore's default source may fall
 * back to its local cache.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.Source
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import kotlinx.coroutines.tasks.await

class FirebaseGetAllQuery<T>(
    private val repository: FirebaseBaseRepository<*>,
    private val entityClass: Class<T>,
    private val remoteOnly: Boolean
) {

    suspend fun execute(): Result.Success<List<T>> {
        repository.runNetworkCheck()
        val querySnapshot = repository.firebaseCollection
            .whereEqualTo(
                "uid",
                FirebaseAuth.getInstance().currentUser?.uid
            )
            .get(if (remoteOnly) Source.SERVER else Source.DEFAULT)
            .await()
        val response =
            FirebaseResponseParserDeprecated.parseDocuments(querySnapshot, entityClass)
        // The parser result is cast to List<T> without a type check.
        return Result.success(response!! as List<T>)
    }

}
