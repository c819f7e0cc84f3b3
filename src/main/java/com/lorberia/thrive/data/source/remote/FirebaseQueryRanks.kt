/*
 * Fetches the sections of one journey whose rank is in the given ranks, and wraps the parsed
 * entities in a successful Result. The query runs after a network check, in the journey document's
 * journeySections subcollection under the repository's collection. Exceptions from the check, the
 * query or parsing are not caught here, so they reach the caller.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.Source
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import com.lorberia.thrive.models.BaseModel
import kotlinx.coroutines.tasks.await

suspend fun <T : BaseModel> FirebaseBaseRepository<*>.firebaseQueryRanks(
    entityClass: Class<T>,
    remoteOnly: Boolean,
    journeyId: String,
    ranks: List<Int>,
): Result<List<T>> {
    val companion = Result.Companion
    runNetworkCheck()
    val snapshot = firebaseCollection
        .document(journeyId)
        .collection("journeySections")
        .whereIn("rank", ranks)
        .get(if (remoteOnly) Source.SERVER else Source.DEFAULT)
        .await()
    // A list result is parsed from all documents, a single result from the first one
    val list = if (Iterable::class.java.isAssignableFrom(List::class.java)) {
        FirebaseResponseParserDeprecated.parseDocuments(snapshot, entityClass) as List<T>
    } else {
        val document = snapshot.documents.firstOrNull()
            ?: throw AtomException.NoDocumentFound("")
        FirebaseResponseParserDeprecated.parseDocument(document, entityClass) as List<T>
    }
    return companion.success(list)
}
