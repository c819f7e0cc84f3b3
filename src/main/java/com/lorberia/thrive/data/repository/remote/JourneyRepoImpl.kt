package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.journeys.JourneysEntity
import com.lorberia.thrive.data.entity.journeys.JourneysSectionEntity
import com.lorberia.thrive.data.source.local.JourneyLocalDataSource
import com.lorberia.thrive.data.source.remote.JourneyRemoteDataSource
import com.lorberia.thrive.domain.repository.JourneyRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import javax.inject.Inject

/**
 * Reads come from the local store; remote results are written into it.
 */
class JourneyRepoImpl @Inject constructor(
    private val localDataSource: JourneyLocalDataSource,
    private val remoteDataSource: JourneyRemoteDataSource
): JourneyRepo {

    init {
        // Starts at construction on the application scope, so the fetch is not tied to any
        // caller's lifetime.
        ThriveApplication.applicationScope.launchAwaitingAuth { fetchJourneys() }
    }

    /** Collects the Journey collection from the remote data source. */
    override suspend fun fetchJourneys() {
        remoteDataSource.observeJourneyCollection().collectResult { journeys ->
            localDataSource.saveJourneys(journeys)
        }
    }

    override fun getAllActiveJourneys(): Flow<Result<List<JourneysEntity>>> =
        localDataSource.getAllActiveJourneys()
            .mapFallback()

    /**
     * Takes one remote emission and writes it into the local store before returning it.
     */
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

    override fun getJourneyByPriority(priority: Long): Flow<Result<List<JourneysEntity>>> =
        localDataSource.getJourneyByPriority(priority)
            .mapFallback(priority)

    override fun getJourneySectionById(journeyId: String, sectionId: String): Flow<Result<JourneysSectionEntity>> =
        localDataSource.getJourneySectionById(journeyId, sectionId)
            .mapFallback(journeyId, sectionId)

    override fun getJourneySectionByRank(journeyId: String, rank: Int): Flow<Result<JourneysSectionEntity>> =
        localDataSource.getJourneySectionByRank(journeyId, rank)
            .mapFallback(journeyId, rank)

    /**
     * Sections are saved under journeyId, since the section entity is passed to the local store
     * together with its parent journey id.
     */
    override suspend fun getJourneySectionByRankFromRemote(
        journeyId: String,
        rank: Int
    ): Result<JourneysSectionEntity> =
        remoteDataSource.getJourneySectionByRank(journeyId, rank)
            .consumeFirst()
            .alsoSaveInto { entity ->
                localDataSource.saveJourneySections(listOf(entity), journeyId)
            }

    override fun getJourneySectionsByIds(
        journeyIds: List<String>,
        sectionIds: List<String>
    ): Flow<Result<Map<String, List<JourneysSectionEntity>>>> =
        localDataSource.getJourneySectionsByIds(journeyIds, sectionIds)
            .mapFallback(journeyIds, sectionIds)

    override fun getJourneySectionsByRanks(
        journeyId: String,
        ranks: List<Long>
    ): Flow<Result<List<JourneysSectionEntity>>> =
        localDataSource.getJourneySectionsByRanks(journeyId, ranks)
            .mapFallback(journeyId, ranks)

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

    override suspend fun populateLocalData(activeJourneyIds: List<String>): Result<List<JourneysEntity>> =
        remoteDataSource.observeJourneyCollection()
            .first { result ->
                when (result) {
                    is Result.Success -> {
                        // Runs for every Success, including an empty list that does not end the
                        // wait, so the local store may be overwritten with nothing.
                        val journeys = result.data
                        localDataSource.saveJourneys(journeys)

                        // Prefetch the opening section of every active journey; one failure does not cancel the others
                        supervisorScope {
                            // Journeys whose id is not in activeJourneyIds are skipped; an empty
                            // activeJourneyIds list launches no prefetch.
                            journeys.filter { it.id in activeJourneyIds }.forEach { journey ->
                                launch { prefetchJourneySection(journey.id, 1) }
                            }
                        }
                    }
                    else -> { /*We're only interested in the Success case */ }
                }
                // The wait ends only on a non-empty Success. Errors and empty lists keep it
                // collecting, so the call may never return if the remote never sends journeys.
                result is Result.Success && result.data.isNotEmpty()
            }
}
