/*
 * Looks up Content records in the Firestore "tasks" collection by their referenceId field, either
 * one match or every match for a list of IDs. Each lookup calls runNetworkCheck before querying,
 * parses the snapshots with FirebaseResponseParserDeprecated and returns Result.success. Any
 * exception, including the no-match case, is logged with Timber and returned as Result.failed
 * instead of being thrown.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.domain.repository.ContentRepo
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import com.lorberia.thrive.models.content.Content
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

class ContentRemoteDataSource @Inject constructor(): ContentRepo,
    FirebaseBaseRepository<Content> {

    override val collectionRef = "tasks"

    override val firebaseResponseParser: FirebaseResponseParser<Content> by lazy { createFirebaseResponseParser() }

    override suspend fun getContentByReferenceID(referenceID: String): Result<Content> {
        Timber.d("Remote calls")
        return try {
            runNetworkCheck()
            // limit(1) fetches only the first match; Source.DEFAULT reads from the server and
            // falls back to the local cache when the server cannot be reached.
            val docs: DocumentSnapshot? = firebaseCollection
                .whereEqualTo("referenceId", referenceID)
                .limit(1)
                .get(Source.DEFAULT)
                .await()
                .documents.firstOrNull()
            val model = FirebaseResponseParserDeprecated.parseDocument(
                docs ?: throw AtomException.NoDocumentFound(""),
                Content::class.java
            ) as Content
            Result.success(model)
        }catch (e: Exception){
            Timber.e(e)
            Result.failed(e)
        }
    }

    suspend fun getContentByTaskIds(taskIds: List<String>): Result<List<Content>> {
        Timber.d("Remote calls")
        return try {
            runNetworkCheck()
            // Firestore rejects an empty or oversized list in whereIn, and that exception also
            // ends up in the catch below as Result.failed.
            val docs: QuerySnapshot = firebaseCollection.whereIn("referenceId", taskIds)
                .get(Source.DEFAULT)
                .await()
            val models = FirebaseResponseParserDeprecated.parseDocuments(
                docs,
                Content::class.java
            ) as List<Content>
            Result.success(models)
        }catch (e: Exception){
            Timber.e(e)
            Result.failed(e)
        }
    }
}
