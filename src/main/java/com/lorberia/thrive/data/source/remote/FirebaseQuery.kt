/*
 * Loads sections of one journey from Firestore by reading the journeySections subcollection under
 * the journey's document, keeping documents whose id field is in sectionIds, and parsing them into
 * entityClass instances wrapped in a success result. Nothing is caught here, so network-check,
 * Firestore and parsing exceptions reach the caller instead of becoming a failure result.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.Source
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import kotlinx.coroutines.tasks.await

suspend fun <T : Any> FirebaseBaseRepository<*>.firebaseQuery(
    journeyId: String,
    sectionIds: List<String>,
    entityClass: Class<T>,
    remoteOnly: Boolean = false
): Result.Success<List<T>> {
    // Runs before the query is built, so anything it throws stops the call before Firestore is
    // contacted.
    runNetworkCheck()
    // List results are parsed from every document, otherwise only the first document is read
    return if (Iterable::class.java.isAssignableFrom(List::class.java)) {
        firebaseCollection
            .document(journeyId)
            .collection("journeySections")
            .whereIn("id", sectionIds)
            .get(if (remoteOnly) Source.SERVER else Source.DEFAULT)
            .await()
            .run {
                Result.success(
                    FirebaseResponseParserDeprecated.parseDocuments(this, entityClass) as List<T>
                )
            }
    } else {
        firebaseCollection
            .document(journeyId)
            .collection("journeySections")
            .whereIn("id", sectionIds)
            .get(if (remoteOnly) Source.SERVER else Source.DEFAULT)
            .await()
            .run {
                (
                    this.documents.firstOrNull()?.run {
                        Result.success(
                            FirebaseResponseParserDeprecated.parseDocument(this, entityClass) as List<T>
                        )
                    }
                        ?: throw AtomException.NoDocumentFound("")
                    )
            }
    }
}
