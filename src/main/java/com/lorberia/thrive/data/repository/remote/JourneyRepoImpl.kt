/*
 * Serves journeys and their sections from a local store, turning to the remote source when the
 * store cannot answer. Most reads return the local flow wrapped by mapFallback: on a CacheEmpty
 * failure it fills the store from the server once for each distinct argument list, then reads the
 * store again. The FromRemote and prefetch methods ask the server directly and save a success
 * locally before returning it. Construction starts a background job that waits for a signed-in
 * user and then stores the journeys the remote collection delivers.
 */
package com.lorberia.thrive.data.repository.remote

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.collectResult
import com.lorberia.thrive.data.consumeFirst
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.entity.journeys.JourneysEntity
import com.lorberia.thrive.data.entity.journeys.JourneysSectionEntity
import com.lorberia.thrive.data.source.local.JourneyLocalDataSource
import com.lorberia.thrive.data.source.remote.JourneyRemoteDataSource
import com.lorberia.thrive.domain.repository.JourneyRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

/**
 * Each instance launches its own startup fetch in init, so two instances start two remote
 * collections.
 */
class JourneyRepoImpl @Inject constructor(
    private val localDataSource: JourneyLocalDataSource,
    private val remoteDataSource: JourneyRemoteDataSource
): JourneyRepo {

    init {
        // The job runs in the application-wide scope rather than a caller's, and fetchJourneys
        // starts only after the sign-in loop in launchAwaitingAuth ends.
        ThriveApplication.applicationScope.launchAwaitingAuth { fetchJourneys() }
    }

    /** Collects the Journey collection from the remote data source. */
    override suspend fun fetchJourneys() {
        // Errors are only logged, so the local store keeps whatever it already held.
        remoteDataSource.observeJourneyCollection().collectResult(onSuccess = { journeys ->
            localDataSource.saveJourneys(journeys)
        }, onError = { Timber.e(it) })
    }

    /**
     * No keys are passed, so the fallback key is the empty list and the server fill runs at most
     * once here, fetching journeys but no sections.
     */
    override fun getAllActiveJourneys(): Flow<Result<List<JourneysEntity>>> =
        localDataSource.getAllActiveJourneys()
            .mapFallback()

    override suspend fun getAllActiveJourneysFromRemote(): Result<List<JourneysEntity>> =
        remoteDataSource.getAllActiveJourneys()
            .consumeFirst()
            .alsoSaveInto(localDataSource::saveJourneys)

    override fun getAllJourneysByIds(idList: List<String>): Flow<Result<List<JourneysEntity>>> =
        localDataSource.getAllJourneysByIds(idList)
            .mapFallback(idList)

    override fun getJourneyById(id: String): Flow<Result<JourneysEntity>> =
        localDataSource.getJourneyById(id)
            .mapFallback(id)

    /**
     * priority is a Long, which fillFromRemote drops in its String filter, so the fallback here
     * downloads journeys only.
     */
    override fun getJourneyByPriority(priority: Long): Flow<Result<List<JourneysEntity>>> =
        localDataSource.getJourneyByPriority(priority)
            .mapFallback(priority)

    override fun getJourneySectionById(journeyId: String, sectionId: String): Flow<Result<JourneysSectionEntity>> =
        localDataSource.getJourneySectionById(journeyId, sectionId)
            .mapFallback(journeyId, sectionId)

    /**
     * Of the keys (journeyId, rank), only journeyId survives the String filter, so a fallback
     * fetches every section of that journey.
     */
    override fun getJourneySectionByRank(journeyId: String, rank: Int): Flow<Result<JourneysSectionEntity>> =
        localDataSource.getJourneySectionByRank(journeyId, rank)
            .mapFallback(journeyId, rank)

    override suspend fun getJourneySectionByRankFromRemote(
        journeyId: String,
        rank: Int
    ): Result<JourneysSectionEntity> =
        remoteDataSource.getJourneySectionByRank(journeyId, rank)
            .consumeFirst()
            .alsoSaveInto { entity ->
                localDataSource.saveJourneySections(listOf(entity), journeyId)
            }

    /**
     * Both lists are flattened in fillFromRemote: keys ([j1, j2], [s1]) become j1, j2, s1, and
     * sections are fetched only for those that match a downloaded journey id.
     */
    override fun getJourneySectionsByIds(
        journeyIds: List<String>,
        sectionIds: List<String>
    ): Flow<Result<Map<String, List<JourneysSectionEntity>>>> =
        localDataSource.getJourneySectionsByIds(journeyIds, sectionIds)
            .mapFallback(journeyIds, sectionIds)

    /**
     * ranks holds Longs, so only journeyId is used when fetching sections.
     */
    override fun getJourneySectionsByRanks(
        journeyId: String,
        ranks: List<Long>
    ): Flow<Result<List<JourneysSectionEntity>>> =
        localDataSource.getJourneySectionsByRanks(journeyId, ranks)
            .mapFallback(journeyId, ranks)

    /**
     * Its key list [journeyId] is the same as getJourneyById's for the same id, so the first empty
     * read of either one uses up the single fallback for both.
     */
    override fun getLastSection(journeyId: String): Flow<Result<JourneysSectionEntity>> =
        localDataSource.getLastSection(journeyId)
            .mapFallback(journeyId)

    override fun getNextPriorityJourneys(currentPriority: Long): Flow<Result<List<JourneysEntity>>> =
        localDataSource.getNextPriorityJourneys(currentPriority)
            .mapFallback(currentPriority)

    override suspend fun prefetchJourneySection(journeyId: String, rank: Int): Result<JourneysSectionEntity> =
        remoteDataSource.getJourneySectionByRank(journeyId, rank)
            .consumeFirst()
            .alsoSaveInto { entity ->
                localDataSource.saveJourneySections(listOf(entity), journeyId)
            }

    /**
     * Each Success is saved and its active journeys' first sections prefetched before the
     * predicate decides. The method returns the first non-empty Success, so an empty Success is
     * saved and the wait goes on; if the flow ends with no match, first throws
     * NoSuchElementException.
     */
    override suspend fun populateLocalData(activeJourneyIds: List<String>): Result<List<JourneysEntity>> =
        remoteDataSource.observeJourneyCollection()
            .first { result ->
                when (result) {
                    is Result.Success -> {
                        val journeys = result.data
                        localDataSource.saveJourneys(journeys)

                        // Prefetch the opening section of every active journey; one failure does not cancel the others
                        supervisorScope {
                            // journey.id must equal an entry of a List<String> to pass the filter,
                            // so requireNotNull cannot fail here.
                            journeys.filter { it.id in activeJourneyIds }.forEach { journey ->
                                launch { prefetchJourneySection(requireNotNull(journey.id), 1) }
                            }
                        }
                    }
                    else -> { /*We're only interested in the Success case */ }
                }
                result is Result.Success && result.data.isNotEmpty()
            }

    // The sets of keys whose empty local read was already answered from the server once.
    private val fallbackKeys = ConcurrentHashMap.newKeySet<List<Any>>()

    /**
     * A read the local store cannot answer (CacheEmpty) fills the store from the server, once for
     * each set of [keys]: the journeys, and every section of the journeys named in [keys]. The
     * local read is then made again; what the server lacks stays a failure.
     */
    private fun <T> Flow<Result<T>>.mapFallback(vararg keys: Any): Flow<Result<T>> = transform { result ->
        if (result is Result.Failure && result.exception is AtomException.CacheEmpty &&
            fallbackKeys.add(keys.toList()) && fillFromRemote(keys.toList())
        ) {
            // add runs before the fill, so a failed or empty fill still uses up the key and later
            // CacheEmpty results for it pass through. The source flow is collected again, without
            // this transform, and its first non-Loading value is emitted, which can still be a
            // failure.
            emit(this@mapFallback.first { it !is Result.Loading })
        } else {
            emit(result)
        }
    }

    /**
     * Returns false when the server gives no journey data and true only for at least one journey;
     * failed section fetches do not change the result.
     */
    private suspend fun fillFromRemote(keys: List<Any>): Boolean {
        val journeys = remoteDataSource.observeJourneyCollection().consumeFirst().dataOrNull() ?: return false
        localDataSource.saveJourneys(journeys)
        keys.flatMap { if (it is List<*>) it else listOf(it) }
            .filterIsInstance<String>()
            .filter { key -> journeys.any { it.id == key } }
            .forEach { journeyId ->
                remoteDataSource.getJourneySections(journeyId).dataOrNull()?.let { localDataSource.saveJourneySections(it, journeyId) }
            }
        return journeys.isNotEmpty()
    }

    // A successful result is saved with save before it is returned.
    private suspend fun <T> Result<T>.alsoSaveInto(save: suspend (T) -> Unit): Result<T> =
        also { if (it is Result.Success) save(it.data) }

    // Runs block once a user is signed in, checking every 150 ms.
    private fun CoroutineScope.launchAwaitingAuth(block: suspend () -> Unit) = launch(Dispatchers.IO) {
        // If no user ever signs in, this polls for the life of the scope and block never runs.
        while (FirebaseAuth.getInstance().currentUser == null) delay(150)
        block()
    }
}
