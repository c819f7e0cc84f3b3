package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.journeys.JourneysEntity
import com.lorberia.thrive.data.entity.journeys.JourneysSectionEntity
import kotlinx.coroutines.flow.Flow

interface JourneyRepo : BaseRepo {
    fun getAllActiveJourneys(): Flow<Result<List<JourneysEntity>>>

    /**
     * currentPriority is a Long. Which journeys count as next is decided by the implementation.
     */
    fun getNextPriorityJourneys(
        currentPriority: Long
    ): Flow<Result<List<JourneysEntity>>>

    /**
     * Returns a list, so several journeys may share one priority value.
     */
    fun getJourneyByPriority(priority: Long): Flow<Result<List<JourneysEntity>>>

    /** Gets single journey by id*/
    fun getJourneyById(id: String): Flow<Result<JourneysEntity>>

    /**
     * Gets journey Sections data by journeyId and sectionId
     * @param journeyId id of journey
     * @param sectionId id of section
     *
     * @return data flows
     */
    fun getJourneySectionById(
        journeyId: String,
        sectionId: String
    ): Flow<Result<JourneysSectionEntity>>

    /**
     * Gets journey Section data by journeyId and rank
     * @param journeyId id of journey
     * @param rank section rank number
     *
     * @return data flows
     */
    fun getJourneySectionByRank(
        journeyId: String,
        rank: Int
    ): Flow<Result<JourneysSectionEntity>>

    /**
     * Gets the journey section from remote by journeyId and rank
     *
     * @param journeyId id of journey
     * @param rank section rank number
     */
    suspend fun getJourneySectionByRankFromRemote(
        journeyId: String,
        rank: Int
    ): Result<JourneysSectionEntity> {
        // Unlike getJourneySectionByRank, this suspends and returns a single Result rather than a
        // Flow. It throws unless overridden.
        throw IllegalStateException("Repo Impl should implement this")
    }

    /**
     * Gets all active journeys from remote
     */
    suspend fun getAllActiveJourneysFromRemote(): Result<List<JourneysEntity>> {
        // Throws unless overridden. This is the one-shot remote counterpart of
        // getAllActiveJourneys.
        throw IllegalStateException("Repo Impl should implement this")
    }

    /** Gets multiple journeys by journeyIds*/
    fun getAllJourneysByIds(idList: List<String>): Flow<Result<List<JourneysEntity>>>

    /** Gets sections for given journeyIds and sectionIds */
    fun getJourneySectionsByIds(
        journeyIds: List<String>,
        sectionIds: List<String>
    ): Flow<Result<Map<String, List<JourneysSectionEntity>>>>

    /**
     * Gets journey sections by ranks
     *
     * @param journeyId Id of the journey
     * @param ranks List of ranks for which the sections have to be queried
     */
    fun getJourneySectionsByRanks(
        journeyId: String,
        ranks: List<Long>
    ): Flow<Result<List<JourneysSectionEntity>>>

    /** Gets the last section of the journey */
    fun getLastSection(journeyId: String): Flow<Result<JourneysSectionEntity>>

    /** Populates journey in local db*/
    suspend fun populateLocalData(activeJourneyIds: List<String>): Result<List<JourneysEntity>> {
        // Throws unless overridden, so only implementations that keep local data should be given
        // the journey ids.
        throw IllegalStateException("Repo Impl should implement this")
    }

    /**
     * prefetches a journey section by rank
     *
     * @param journeyId journey id
     * @param rank section rank
     */
    suspend fun prefetchJourneySection(
        journeyId: String,
        rank: Int
    ): Result<JourneysSectionEntity> {
        // Throws unless overridden. rank is an Int here, while getJourneySectionsByRanks takes
        // Long ranks.
        throw IllegalStateException("Repo Impl should implement this")
    }

    /**
     * Pulls in the journey data.
     *
     */
    suspend fun fetchJourneys(){
        // Returns Unit, so a failure cannot come back as a Result. It throws unless overridden.
        throw IllegalStateException("Repo Impl should implement this")
    }

    /**
     * Sections live in their own collection, apart from journeys. Changing a value here changes
     * the name every user of the constant refers to.
     */
    companion object {
        const val COLLECTION_REF = "journeys"
        const val COLLECTION_JOURNEY_SECTIONS = "journeySections"

        const val FIELD_TYPE = "type"
        const val FIELD_ID = "id"
        const val FIELD_PRIORITY = "priority"
        const val FIELD_RANK = "rank"
        const val FIELD_ACTIVE = "active"
    }
}
