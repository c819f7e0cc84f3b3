/*
 * Declares reading, creating, updating and observing a user's journey records, plus
 * transaction-bound steps for adding a task and migrating journeys. The companion object fixes the
 * Firestore collection and field names, which callers can use as keys for updateJourneyWithMap.
 * Local population and observer restart throw unless an implementation overrides them.
 */
package com.lorberia.thrive.domain.repository

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.journeys.UserJourneyEntity
import kotlinx.coroutines.flow.Flow

interface UserJourneysRepo : BaseRepo {

    companion object {
        const val USER_JOURNEYS = "userJourneys"
        const val FIELD_ID = "id"
        const val FIELD_JOURNEY_ID = "journeyId"
        const val FIELD_USERID = "uid"
        const val FIELD_ACTIVE_JOURNEY_SECTION_ID = "activeJourneySectionId"
        const val FIELD_RANK = "activeJourneySectionRank"
        const val FIELD_ACTIVE_JOURNEY_LAST_VISITED = "lastVisited"
        const val FIELD_ACTIVE_JOURNEY_LAST_COMPLETED_ON_OFFSET = "lastCompletedOnOffset"
        const val FIELD_TASKS_COMPLETED = "tasksCompleted"
    }

    /**
     * The default throws, so only overriding implementations support this.
     */
    suspend fun populateLocalData(uid: String): Result<List<UserJourneyEntity>> {
        throw IllegalStateException("Repo Impl should implement this")
    }

    suspend fun Transaction.migrateToMeditationJourneys(
        userJourneys: List<UserJourneyEntity>
    ): Result<Transaction>

    fun restartObserver(shouldDeleteOld: Boolean = false) {
        throw IllegalStateException("Repo Impl should implement this")
    }

    suspend fun getJourneyById(id: String): Result<UserJourneyEntity>
    suspend fun updateJourney(userJourney: UserJourneyEntity): Result<Unit>
    /**
     * Not suspend, so it can be called outside a coroutine, with results arriving through the
     * returned Flow.
     */
    fun getUserJourneyByJourneyId(
        journeyId: String,
        uid: String
    ): Flow<Result<UserJourneyEntity>>

    /**
     * Runs inside a Firestore transaction and returns a Result of Transaction for further steps in
     * it.
     */
    suspend fun Transaction.addJourneyTask(
        journeyId: String,
        journeyDuration: Int,
        task: String,
        uid: String,
        lastCompletedOnOffset: Int,
        rankUpdate: Boolean,
        taskSectionRank: Int
    ): Result<Transaction>

    suspend fun createUserJourney(userJourney: UserJourneyEntity): Result<Unit>

    suspend fun getAllUserJourneysByJourneyIds(journeyIds: List<String>, userId: String): Result<List<UserJourneyEntity>>

    /**
     * remoteOnly defaults to false, so plain calls leave the choice of source to the
     * implementation.
     */
    suspend fun getAllUserJourneys(remoteOnly: Boolean = false): Result<List<UserJourneyEntity>>

    fun observeUserJourneyByJourneyId(
        journeyId: String, uid: String
    ): Flow<Result<UserJourneyEntity>>

    /**
     * updates is an untyped map; keys such as the companion field names are passed straight
     * through to the implementation.
     */
    suspend fun updateJourneyWithMap(
        journeyId: String, uid: String, updates: Map<String, Any>
    ): Result<Unit>

    suspend fun deleteAll() {
        throw IllegalStateException("only required implementations should implement")
    }
}
