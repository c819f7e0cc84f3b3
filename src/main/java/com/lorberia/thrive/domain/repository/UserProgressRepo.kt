/*
 * Declares the contract for reading and writing a user's per-day progress records, each addressed
 * by a user id and a day offset, plus one metadata record per user. Reads come back as Flows of
 * Result so callers can keep observing changes, while writes are suspend calls that return a
 * Result. Some members have default bodies that only throw IllegalStateException, so any
 * implementation that receives those calls must override them.
 */
package com.lorberia.thrive.domain.repository

import com.google.firebase.firestore.DocumentReference
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.data.entity.user.UserProgressTaskEntity
import kotlinx.coroutines.flow.Flow

interface UserProgressRepo : BaseRepo {
    /**
     * Callers that omit shouldUpdateIfExist pass false.
     */
    suspend fun createOffsetDocument(
        uid: String, userProgressEntity: UserProgressEntity,
        shouldUpdateIfExist: Boolean = false
    ): Result<UserProgressEntity>

    /**
     * Takes the offset as a Long, while the write methods take an Int, so callers must convert
     * between the two.
     */
    fun getUserDayProgressSectionByOffset(
        uid: String,
        offset: Long
    ): Flow<Result<UserProgressEntity>>

    /**
     * The default body throws IllegalStateException, so calling this on an implementation that
     * does not override it fails at runtime.
     */
    fun restartObserver(
        shouldDeleteOld: Boolean = false
    ) {
        throw IllegalStateException("UserProgressRepoImpl should implement this.")
    }

    fun getUserProgressMetaData(uid: String): Flow<Result<UserProgressMetaDataEntity>>

    suspend fun updateUserDayProgress(
        uid: String,
        offset: Int,
        fieldPath: String,
        task: UserProgressTaskEntity
    ): Result<UserProgressTaskEntity>

    suspend fun setMainArticles(uid: String, offset: Int, articles: Int, ): Result<Unit>

    suspend fun setMultiplier(uid: String, offset: Int, multiplier: Float, ): Result<Unit>

    suspend fun updateMultiplier(uid: String, offset: Int, multiplier: Float, ): Result<Unit>

    /**
     * The status map pairs String keys with Float values, and the call reports only success or
     * failure.
     */
    suspend fun updateDayCompletionMap(
        uid: String, offset: Int,
        status: Map<String, Float>
    ): Result<Unit>

    suspend fun createUserProgress(userProgressMetaDataEntity: UserProgressMetaDataEntity): Result<UserProgressMetaDataEntity>

    /**
     * Unlike the other suspend members, this returns the document references and field maps
     * directly rather than wrapped in a Result.
     */
    suspend fun getRestartJourneyProgressPairs(
        uid: String,
        journeyId: String,
        offset: Int
    ): List<Pair<DocumentReference, Map<String, Any>>>

    fun getAllUserDayProgressSection(uid: String): Flow<Result<List<UserProgressEntity>>>

    /**
     * taskRankMap pairs String keys with Long rank values.
     */
    suspend fun changeRanksInUserDayProgress(
        uid: String,
        offset: Int,
        taskRankMap: Map<String, Long>
    ) : Result<Unit>

    suspend fun updateOffsetDocument(
        uid: String,
        userProgressEntity: UserProgressEntity
    ): Result<UserProgressEntity>

    suspend fun updateField(uid: String, field : String, value: Any) : Result<Unit>

    /**
     * The default body throws IllegalStateException, so only implementations that override this
     * can be asked to delete.
     */
    suspend fun deleteAll() {
        throw IllegalStateException("only required implementations should implement")
    }

    /**
     * Repoimpls should implement this to populate
     * local data on first run
     */
    suspend fun populateLocalDataIfNeeded(uid : String) : Result<UserProgressMetaDataEntity> {
        // The default body throws, so calling this on an implementation without its own version
        // fails at runtime.
        throw  IllegalStateException("populateLocalData not implemented in repo impl.")
    }

    /**
     * At the end of the day, the user's progress should move to the
     * next day.
     */
    suspend fun shiftArticleProgressToNextDay(
        uid: String,
        yesterdayOffset: Int,
        todayOffset: Int,
        meditationTasks: Map<String, UserProgressTaskEntity>,
        articleTasks: Map<String, UserProgressTaskEntity>,
        todayProgressDocId: String? = null
    ) : Result<Unit>

    companion object{
        // Shared field name, reachable as UserProgressRepo.FIELD_MAP without an instance.
        const val FIELD_MAP = "dayCompletionMap"
    }
}
