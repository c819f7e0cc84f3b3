package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.data.source.local.shiftArticleProgressToNextDay as shiftArticleProgressToNextDayBlock
import com.google.firebase.firestore.DocumentReference
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.data.entity.user.UserProgressEntityRealm
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntityRealm
import com.lorberia.thrive.data.entity.user.UserProgressTaskEntity
import com.lorberia.thrive.domain.repository.UserProgressRepo
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import timber.log.Timber

/**
 * Only updateMultiplier and shiftArticleProgressToNextDay turn exceptions into a failed Result.
 * Every other write lets exceptions from realm.write reach the caller, so a success Result means
 * the transaction committed.
 */
class UserProgressLocalDataSource @Inject constructor() : UserProgressRepo {
    /**
     * Realm instance, opened lazily on first access.
     */
    val realm: Realm by lazy { UserProgressRealmProvider() }

    /**
     * Stores the given user progress entities in the local Realm database.
     *
     * @param progress List of user progress entities to store locally
     */
    suspend fun populateUserDayProgress(
        progress: List<UserProgressEntity>
    ) { realm.write(PopulateUserDayProgressWrite(progress)) }


    // ********************************************************************************
    // UPDATE
    // ********************************************************************************

    /**
     * Updates the multiplier value in a user's day progress.
     * Failures are logged and returned as a failed result.
     *
     * @param uid The user's unique identifier
     * @param offset The day offset
     * @param multiplier The new multiplier value to apply
     */
    override suspend fun updateMultiplier(
        uid: String, offset: Int, multiplier: Float,
    ): Result<Unit> {
        return try {
            // Realm rolls back the write if the block throws, and the exception is then caught
            // below.
            realm.write(UpdateMultiplierAction(uid, offset, multiplier))
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    /**
     * Sets the multiplier in a user's day progress.
     *
     * @param uid The user's unique identifier
     * @param offset The day offset to update
     * @param multiplier The new multiplier value to apply
     */
    override suspend fun setMultiplier(
        uid: String, offset: Int, multiplier: Float,
    ): Result<Unit> {
        // Unlike updateMultiplier, a failure here propagates as an exception instead of a failed
        // Result.
        realm.write(SetMultiplierWrite(uid, offset, multiplier))
        return Result.success(Unit)
    }


    /**
     * Updates the main articles count for a specific day progress.
     *
     * @param uid The user's unique identifier
     * @param offset The day offset to update
     * @param articles The number of main articles to set
     */
    override suspend fun setMainArticles(
        uid: String, offset: Int, articles: Int,
    ): Result<Unit> {
        realm.write(SetMainArticlesWrite(uid, offset, articles))
        return Result.success(Unit)
    }


    /**
     * Creates a new user progress document in the local database
     *
     * @param userProgressMetaDataEntity The metadata entity to create
     * @return The created entity (wrapped in Result)
     */
    override suspend fun createUserProgress(
        userProgressMetaDataEntity: UserProgressMetaDataEntity
    ): Result<UserProgressMetaDataEntity> {
        realm.write(CreateUserProgressWrite(userProgressMetaDataEntity))
        // The returned value is the entity that was passed in, not an object read back from Realm.
        return Result.success(userProgressMetaDataEntity)
    }

    /**
     * Shifts article progress from yesterday to today.
     * Failures are logged and returned as a failed result.
     * @param uid User ID
     * @param yesterdayOffset Offset for yesterday's document
     * @param todayOffset Offset for today's document
     * @param meditationTasks Map of meditation tasks
     * @param articleTasks Map of article tasks
     * @param todayProgressDocId The ID of the document for today's progress
     * @return Result indicating success or failure
     */
    override suspend fun shiftArticleProgressToNextDay(
        uid: String,
        yesterdayOffset: Int,
        todayOffset: Int,
        meditationTasks: Map<String, UserProgressTaskEntity>,
        articleTasks: Map<String, UserProgressTaskEntity>,
        todayProgressDocId: String?,
    ): Result<Unit> {
        return try {
            // All of yesterday's and today's changes are made in one write transaction. If the
            // block throws, Realm rolls back the whole transaction, so neither day is left
            // half-shifted.
            shiftArticleProgressToNextDayBlock(
                uid, yesterdayOffset, todayOffset, meditationTasks, articleTasks, todayProgressDocId,
            )
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            // The exception is already logged above, so callers can branch on the failed Result
            // without logging it again.
            Result.failed(e)
        }
    }

    /**
     * Updates the progress entity bound to a specific day offset.
     *
     * @param uid The user's unique identifier
     * @param userProgressEntity The progress entity to update
     */
    override suspend fun updateOffsetDocument(
        uid: String, userProgressEntity: UserProgressEntity,
    ): Result<UserProgressEntity> {
        realm.write(UpdateOffsetDocumentAction(uid, userProgressEntity))
        // The returned value is the caller's entity, not the managed Realm object written by the
        // block.
        return Result.success(userProgressEntity)
    }

    /**
     * Creates a new local progress entity bound to a specific day offset.
     *
     * @param uid The user's unique identifier
     * @param userProgressEntity The progress entity to create
     * @param shouldUpdateIfExist Not used by the local source
     */
    override suspend fun createOffsetDocument(
        uid: String, userProgressEntity: UserProgressEntity, shouldUpdateIfExist: Boolean,
    ): Result<UserProgressEntity> {
        // shouldUpdateIfExist is not passed to the write block. The local behavior for an existing
        // entity therefore does not depend on it.
        realm.write(CreateOffsetDocumentWrite(uid, userProgressEntity))
        return Result.success(userProgressEntity)
    }

    /**
     * Updates the completion status map for a specific day progress.
     *
     * @param offset The day offset to update
     * @param status Map containing completion information
     */
    override suspend fun updateDayCompletionMap(
        uid: String, offset: Int, status: Map<String, Float>,
    ): Result<Unit> {
        realm.write(UpdateDayCompletionMapAction(uid, offset, status))
        return Result.success(Unit)
    }

    /**
     * Updates a single field of the user's local progress data.
     *
     * @param uid The user's unique identifier
     * @param field The field to update
     * @param value The new value of the field
     */
    override suspend fun updateField(
        uid: String, field: String, value: Any,
    ): Result<Unit> {
        realm.write(UpdateFieldAction(uid, field, value))
        return Result.success(Unit)
    }

    /**
     * Updates a specific task within a user's day progress.
     *
     * @param uid The user's unique identifier
     * @param offset The day offset for the progress
     * @param fieldPath The field path to update
     * @param task The updated task entity
     */
    override suspend fun updateUserDayProgress(
        uid: String, offset: Int, fieldPath: String, task: UserProgressTaskEntity,
    ): Result<UserProgressTaskEntity> {
        realm.write(UpdateUserDayProgressAction(uid, offset, fieldPath, task))
        // The task passed in is echoed back; any changes the block made to stored fields are not
        // reflected in it.
        return Result.success(task)
    }

    /**
     * Updates the rank values of multiple tasks.
     *
     * @param uid The user's unique identifier
     * @param offset The day offset to update
     * @param taskRankMap Map of task IDs to their new rank values
     */
    override suspend fun changeRanksInUserDayProgress(
        uid: String, offset: Int, taskRankMap: Map<String, Long>,
    ): Result<Unit> {
        // All rank changes in the map are made in one transaction, so a failure leaves the earlier
        // ranks untouched.
        realm.write(ChangeRanksInUserDayProgressWrite(uid, offset, taskRankMap))
        return Result.success(Unit)
    }

    /**
     * Counts the progress documents stored locally for a user.
     *
     * @param uid The user's unique identifier
     */
    fun getOffsetDocumentsCount(uid: String): Long {
        // This runs synchronously on the calling thread and counts only day-progress rows for the
        // uid, not metadata rows. It returns 0 when the user has none.
        return realm.query(
            UserProgressEntityRealm::class, "uid = $0", uid,
        ).count().find()
    }

    /**
     * Applies the journey restart to the local progress.
     * The local source produces no document update pairs and returns an empty list.
     *
     * @param uid The user's unique identifier
     */
    override suspend fun getRestartJourneyProgressPairs(
        uid: String, journeyId: String, offset: Int,
    ): List<Pair<DocumentReference, Map<String, Any>>> {
        // The restart is applied to the local Realm inside this call. The empty list means a
        // caller that applies the returned pairs does nothing further for the local source.
        realm.write(GetRestartJourneyProgressPairsWrite(uid, offset, journeyId))
        return emptyList()
    }

    /**
     * Deletes all user progress data from local storage.
     */
    override suspend fun deleteAll() { realm.write(DeleteAllWrite) }

    /**
     * Retrieves all day progress sections of a user as a Flow.
     *
     * @param uid The user's unique identifier
     * @return Flow emitting the mapped result for the progress entities
     */
    override fun getAllUserDayProgressSection(
        uid: String,
    ): Flow<Result<List<UserProgressEntity>>> =
        AllUserDayProgressSectionFlow(
            realm.query<UserProgressEntityRealm>("uid = $0", uid)
                .asFlow()
        )

    /**
     * Retrieves a specific day progress section by offset.
     *
     * @param uid The user's unique identifier
     * @param offset The day offset to find
     * @return Flow emitting the mapped result for the progress entity
     */
    override fun getUserDayProgressSectionByOffset(
        uid: String, offset: Long,
    ): Flow<Result<UserProgressEntity>> =
        UserDayProgressSectionByOffsetFlow(
            realm.query<UserProgressEntityRealm>("uid = $0 AND offset = $1", uid, offset)
                .first()
                .asFlow()
                .map { it.obj }
        )

    /**
     * Retrieves user progress metadata as a Flow for the first matching record.
     *
     * @param uid The user's unique identifier
     * @return Flow emitting the mapped result for the metadata entity
     */
    override fun getUserProgressMetaData(
        uid: String,
    ): Flow<Result<UserProgressMetaDataEntity>> {
        // This logs once when the Flow is built, not on each emission or each collection.
        TimeLogger.logMessage { GetUserProgressMetaDataStartMessage() }
        // Only the first metadata record for the uid is observed. The mapper also receives the
        // change emitted while no record matches yet.
        return UserProgressMetaDataFlow(
            realm.query<UserProgressMetaDataEntityRealm>("uid = $0", uid)
                .first()
                .asFlow()
        )
    }
}
