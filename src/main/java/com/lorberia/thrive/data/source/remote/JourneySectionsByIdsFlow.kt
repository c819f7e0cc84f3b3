/*
 * Builds a map from each journey id to that journey's sections whose id is in sectionIds, then
 * emits the whole map once to the collector as a successful Result. Journeys are queried one after
 * another, each after a network check. An exception in one journey's query is logged and turned
 * into a failed Result, so that journey gets an empty list and the loop goes on. Any exception
 * that escapes this per-journey handling is caught by the outer block, which emits a failed Result
 * in place of the map.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.Source
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.journeys.JourneysSectionEntity
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.tasks.await
import timber.log.Timber

suspend fun JourneyRemoteDataSource.collectJourneySectionsByIds(
    collector: FlowCollector<Result<Map<String, List<JourneysSectionEntity>>>>,
    journeyIds: List<String>,
    sectionIds: List<String>
) {
    try {
        // Keys are set in loop order, so a journey id listed twice keeps the result of its later
        // query.
        val map = mutableMapOf<String, List<JourneysSectionEntity>>()
        journeyIds.forEach { journeyId ->
            val journeySections: MutableList<JourneysSectionEntity> = mutableListOf()
            Timber.d("Remote calls")
            when (
                val result: Result<List<JourneysSectionEntity>> = try {
                    runNetworkCheck()
                    val snapshot = firebaseCollection
                        .document(journeyId)
                        .collection("journeySections")
                        .whereIn("id", sectionIds)
                        .get(Source.DEFAULT)
                        .await()
                    // A list result is parsed from all documents, a single result from the first one
                    val sections = if (Iterable::class.java.isAssignableFrom(List::class.java)) {
                        FirebaseResponseParserDeprecated.parseDocuments(
                            snapshot,
                            JourneysSectionEntity::class.java
                        ) as List<JourneysSectionEntity>
                    } else {
                        val document = snapshot.documents.firstOrNull()
                            ?: throw AtomException.NoDocumentFound("")
                        FirebaseResponseParserDeprecated.parseDocument(
                            document,
                            JourneysSectionEntity::class.java
                        ) as List<JourneysSectionEntity>
                    }
                    sections.run(Result.Companion::success)
                } catch (e: Exception) {
                    Timber.e(e)
                    // Converting the exception here keeps one journey's failure from ending the
                    // loop over the remaining journeys.
                    Result.failed(e)
                }
            ) {
                is Result.Success -> {
                    journeySections.addAll(result.data)
                }

                is Result.Failure -> {
                }

                is Result.Loading.FromCache -> {
                    Result.loadingFromCache<Unit>()
                }

                is Result.Loading.FromNetwork -> {
                    Result.loadingFromNetwork<Unit>(result.isCacheFetchSuccessful)
                }
            }
            // Every journey id gets an entry, including failed ones, which map to an empty list.
            map[journeyId] = journeySections
        }
        // Emission happens once, after all journeys have been queried, and nothing is emitted per
        // journey.
        collector.emit(map.run(Result.Companion::success))
    } catch (e: Exception) {
        Timber.e(e)
        collector.emit(Result.failed(e))
    }
}
