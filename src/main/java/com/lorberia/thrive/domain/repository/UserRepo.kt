/*
 * Declares the contract for storing and observing user records: fetching a user as a Flow, setting
 * active journeys, preferences, cohort status and points, and updating single fields or whole
 * entities. Several writes are extension functions on a Firestore Transaction that return that
 * Transaction in a Result, so they run only inside a transaction. The default bodies of
 * restartObserver, deleteAll and populateLocalData only throw IllegalStateException.
 */
package com.lorberia.thrive.domain.repository

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.user.ArticleCohortStatus
import com.lorberia.thrive.domain.model.user.MeditationCohortStatus
import kotlinx.coroutines.flow.Flow

interface UserRepo : BaseRepo {
    fun restartObserver(
        shouldDeleteOld: Boolean = false
    ) {
        throw IllegalStateException("Repo Impl should implement this")
    }

    /**
     * Needs a Transaction receiver, so it can only be called inside a transaction block.
     */
    suspend fun Transaction.setUserPersonalDetails(
        email: String,
        name: String,
        photoUrl: String,
        id: String
    ): Result<Transaction>

    /**
     * Callers that omit fetchFromRemote pass false.
     */
    fun getUser(uid: String, fetchFromRemote: Boolean = false): Flow<Result<UserEntity>>

    suspend fun setActive(
        journeyTypeModel: JourneyTypeModel,
        documentId: String,
        id: String
    ): Result<Unit>

    suspend fun setUserPreference(
        userPreference: Map<String, String>,
        documentId: String
    ): Result<Unit>

    suspend fun Transaction.addTaskPoints(
        uid: String,
        articlePoints: Int,
        meditationPoints: Int
    ): Result<Transaction>

    /**
     * Transaction variant that takes both journey ids at once, whereas setActive takes a single
     * JourneyTypeModel.
     */
    suspend fun Transaction.setActiveBatch(
        meditationJourneyId: String,
        articleJourneyId: String,
        id: String
    ): Result<Transaction>

    suspend fun setCohortStatus(
        uid: String,
        articleCohort: ArticleCohortStatus,
        meditationCohort: MeditationCohortStatus
    ): Result<Unit>

    suspend fun updateUserField(userID: String, key: String, value: Any): Result<Unit>

    suspend fun updateUser( userEntity: UserEntity): Result<UserEntity>

    /**
     * The default body throws IllegalStateException, so only implementations that override this
     * support it.
     */
    suspend fun deleteAll() {
        throw IllegalStateException("only required implementations should implement")
    }

    suspend fun populateLocalData(uid: String): Result<UserEntity> {
        throw  IllegalStateException("Repo Impl should implement this")
    }

    /**
     * Has no default body and returns no Result, so every implementation must provide it and no
     * outcome comes back to the caller.
     */
    suspend fun setActiveInLocal(meditationJourneyId: String, articleJourneyId: String, uid: String)
    suspend fun setMaxMedPoint(uid: String,  documentId: String, maxMedPoints: Int): Result<Unit>

    /**
     * Key names shared by callers and implementations, reachable without an instance.
     */
    companion object {
        const val USERS = "users"
        const val UID = "uid"
        const val ACTIVE = "active"
        const val USER_PREFERENCES = "userPreferences"
        const val USER_LOCAL_KEY = "USER_LOCAL_KEY"
    }
}
