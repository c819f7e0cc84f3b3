/*
 * Fetches sections for several journeys one after another, querying each journey's journeySections
 * subcollection for the same section ids and collecting the parsed entities in a map keyed by
 * journey id. Each journey's query is guarded on its own, so a failure is logged and leaves that
 * journey with an empty list while the rest are still fetched. Cancellation is rethrown, and the
 * function otherwise returns a success result.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.Source
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.journeys.JourneysSectionEntity
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await
import timber.log.Timber

@SuppressWarnings("NestedBlockDepth")
suspend fun JourneyRemoteDataSource.fetchJourneySections(
    journeyIds: List<String>,
    sectionIds: List<String>
): Result.Success<Map<String, List<JourneysSectionEntity>>> {
    // A repeated journey id is queried again, and its later list replaces the earlier one.
    val map: MutableMap<String, MutableList<JourneysSectionEntity>> = mutableMapOf()
    journeyIds.forEach { id ->
        val list: MutableList<JourneysSectionEntity> = mutableListOf()
        Timber.d("Remote calls")
        when (
            val response: Result<List<JourneysSectionEntity>> = try {
                // This sits inside the try, so anything the network check throws, other than
                // cancellation, becomes a failure for this journey only.
                runNetworkCheck()
                // List results are parsed from every document, otherwise only the first document is read
                if (Iterable::class.java.isAssignableFrom(List::class.java)) {
                    firebaseCollection.document(id).collection("journeySections")
                        .whereIn("id", sectionIds)
                        .get(Source.DEFAULT)
                        .await().let {
                            Result.success(
                                FirebaseResponseParserDeprecated.parseDocuments(
                                    it,
                                    JourneysSectionEntity::class.java
                                ) as List<JourneysSectionEntity>
                            )
                        }
                } else {
                    firebaseCollection.document(id).collection("journeySections")
                        .whereIn("id", sectionIds)
                        .get(Source.DEFAULT)
                        .await().documents.firstOrNull()
                        ?.let {
                            Result.success(
                                FirebaseResponseParserDeprecated.parseDocument(
                                    it,
                                    JourneysSectionEntity::class.java
                                ) as List<JourneysSectionEntity>
                            )
                        }
                        ?: throw AtomException.NoDocumentFound("")
                }
            } catch (e: CancellationException) {
                // This handler comes before the general Exception handler because
                // CancellationException is itself an Exception; in the other order, cancellation
                // would be logged and swallowed.
                throw e
            } catch (e: Exception) {
                Timber.e(e)
                Result.failed(e)
            }
        ) {
            is Result.Success -> {
                list += response.data
            }
            is Result.Failure -> {
                // swallow
            }
            is Result.Loading.FromNetwork -> {
                Result.loadingFromNetwork<Unit>(response.isCacheFetchSuccessful)
            }
            is Result.Loading.FromCache -> {
                Result.loadingFromCache<Unit>()
            }
        }
        // Stored for every id, even a failed one: with journeyIds ["a", "b"] and b failing, the
        // map holds a's sections and an empty list for b.
        map[id] = list
    }
    return Result.success(map)
}
