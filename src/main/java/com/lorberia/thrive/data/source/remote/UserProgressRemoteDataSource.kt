/*
 * Reads and writes a user's progress in Firestore: a top-level "userProgress" document found by
 * its uid field, plus a "userDayProgress" sub-collection holding one document per day offset.
 * Almost every method first runs the uid query and takes the first match, then either updates
 * fields on that document or queries its sub-collection by offset and writes to the first matching
 * day document. Reads are exposed as Flows that emit Result values, and writes as suspend
 * functions returning Result. Most methods catch exceptions, log them with Timber and return a
 * failed Result instead of throwing; getRestartJourneyProgressPairs does not catch, so its
 * exceptions reach the caller.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Source
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.data.entity.user.UserProgressTaskEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.domain.repository.UserProgressRepo
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import java.util.UUID
import javax.inject.Inject

/**
 * Acts both as the UserProgressRepo implementation and as a FirebaseBaseRepository over
 * UserProgressMetaDataEntity, so firebaseCreate, firebaseObserver, firebaseCollection and
 * runNetworkCheck come from that base type and work on the collection named by collectionRef.
 */
class UserProgressRemoteDataSource @Inject constructor() :
    UserProgressRepo,
    FirebaseBaseRepository<UserProgressMetaDataEntity> {

    override val collectionRef: String
        get() = "userProgress"

    /** Field and sub-collection names of the userProgress documents. */
    val UID = "uid"
    /**
     * These instance names hold the same strings as the companion constants, so either set
     * resolves to the same Firestore field and collection names.
     */
    val OFFSET = "offset"
    val USER_DAY_PROGRESS_SUBCOLLECTION = "userDayProgress"

    /**
     * Lazy, so the parser is built on first use rather than during construction.
     */
    override val firebaseResponseParser: FirebaseResponseParser<UserProgressMetaDataEntity> by lazy { createFirebaseResponseParser() }

    override suspend fun createUserProgress(userProgressMetaDataEntity: UserProgressMetaDataEntity): Result<UserProgressMetaDataEntity> =
        firebaseCreate(userProgressMetaDataEntity)

    /**
     * Emits exactly one Result per collection. Whether one or many documents are parsed depends on
     * a runtime check of the entity class.
     */
    override fun getUserProgressMetaData(uid: String): Flow<Result<UserProgressMetaDataEntity>> =
        flow {
            Timber.d("Remote calls")
            val result: Result<UserProgressMetaDataEntity> = try {
                runNetworkCheck()
                val entity =
                    if (Iterable::class.java.isAssignableFrom(UserProgressMetaDataEntity::class.java)) {
                        val snapshot = firebaseCollection.whereEqualTo(UID, uid).get(Source.DEFAULT).await()
                        FirebaseResponseParserDeprecated.parseDocuments(
                            snapshot,
                            UserProgressMetaDataEntity::class.java
                        ) as UserProgressMetaDataEntity
                    } else {
                        val snapshot = firebaseCollection.whereEqualTo(UID, uid).get(Source.DEFAULT).await()
                        val document = snapshot.documents.firstOrNull()
                            ?: throw AtomException.NoDocumentFound("")
                        FirebaseResponseParserDeprecated.parseDocument(
                            document,
                            UserProgressMetaDataEntity::class.java
                        ) as UserProgressMetaDataEntity
                    }
                Result.success(entity)
            } catch (error: Exception) {
                Timber.e(error)
                Result.failed(error)
            }
            emit(result)
        }

    /**
     * Passes the uid as args to the base observer, which decides how the live query is built and
     * which documents it emits.
     */
    fun observeUserProgressMetaData(uid: String) =
        firebaseObserver(
            UserProgressMetaDataEntity::class.java,
            modelType = this,
            args = uid
        )

    override fun getUserDayProgressSectionByOffset(
        uid: String,
        offset: Long
    ): Flow<Result<UserProgressEntity>> = flow {
        // Failures are logged and emitted as a failed result.
        try {
            // The uid query runs once. Its snapshot and the offset are then handed to
            // firebaseObserver, which produces the stream of day-progress results.
            val observer = firebaseCollection.whereEqualTo(UID, uid).get().await().let {
                firebaseObserver(
                    UserProgressEntity::class.java,
                    modelType = this@UserProgressRemoteDataSource,
                    args = offset,
                    querySnapshot = it
                )
            }
            // Forwards every emission of the observer to this flow's collector until that stream
            // completes or is cancelled.
            emitAll(observer)
            Result.success(observer)
        } catch (error: Exception) {
            // Cancellation is rethrown so that a collector stopping the flow ends it normally
            // instead of receiving a failed emission.
            if (error is CancellationException) throw error
            Timber.e(error)
            emit(Result.failed<UserProgressEntity>(error))
        }
    }

    override fun getAllUserDayProgressSection(uid: String): Flow<Result<List<UserProgressEntity>>> =
        flow {
            val result: Result<List<UserProgressEntity>> = try {
                // documents[0] throws when no user document matches the uid; the catch turns that
                // into a failed Result rather than an empty list.
                val subCol = firebaseCollection.whereEqualTo(UID, uid)
                    .get()
                    .await()
                    .documents[0]
                    .reference
                    .collection(USER_DAY_PROGRESS_SUBCOLLECTION)
                    .get()
                    .await()
                // Every document in the sub-collection is mapped, so the list has one entity per
                // stored day, in query order.
                Result.success(subCol.toObjects(UserProgressEntity::class.java))
            } catch (error: Exception) {
                Timber.e(error)
                Result.failed(error)
            }
            emit(result)
        }

    /**
     * Writes one task into the first day document whose offset matches. fieldPath is used as a
     * dotted update key, so a path such as "tasks.abc" replaces only that nested entry and leaves
     * sibling tasks untouched.
     */
    override suspend fun updateUserDayProgress(
        uid: String,
        offset: Int,
        fieldPath: String,
        task: UserProgressTaskEntity
    ): Result<UserProgressTaskEntity> = try {
        val subCol = firebaseCollection.whereEqualTo(UID, uid)
            .get()
            .await()
            .documents[0]
            .reference
            .collection(USER_DAY_PROGRESS_SUBCOLLECTION)
            .whereEqualTo(OFFSET, offset)
            .get()
            .await()

        // lastUpdatedMs is written in the same update call as the task, so both change together.
        val t = mapOf(
            fieldPath to task,
            "lastUpdatedMs" to System.currentTimeMillis()
        )

        subCol.documents[0].reference.update(t).await()
        Result.success(task)
    } catch (error: Exception) {
        Timber.e(error)
        Result.failed(error)
    }

    /**
     * Does not write anything. For every day document at the offset, it returns the reference
     * together with a full copy of its data in which tasks belonging to journeyId are removed. The
     * caller can then write these pairs.
     */
    override suspend fun getRestartJourneyProgressPairs(
        uid: String,
        journeyId: String,
        offset: Int
    ): List<Pair<DocumentReference, Map<String, Any>>> {
        val subCol = firebaseCollection.whereEqualTo(
            UID,
            uid
        ).get().await()
        val documents = subCol.documents

        // first() throws when no user document matches, and that exception is not caught here.
        return documents.first().reference.collection(USER_DAY_PROGRESS_SUBCOLLECTION)
            .whereEqualTo(OFFSET, offset)
            .get()
            .await()
            .documents
            .map { snapshot ->
                val map =
                    snapshot.get("tasks") as HashMap<String, HashMap<String, Any?>>
                val dayMap = mutableMapOf<String, HashMap<String, Any?>>()
                // Keeps only tasks whose journeyId differs. For example, tasks {a: journeyId "j1",
                // b: journeyId "j2"} with journeyId "j1" leave only b.
                map.forEach {
                    if (it.value["journeyId"] != journeyId) {
                        dayMap[it.key] = it.value
                    }
                }
                // Starts from the whole document so that fields other than tasks are carried over
                // unchanged when the pair is written back.
                val documentData = (snapshot.data ?: emptyMap()).toMutableMap()
                documentData["tasks"] = dayMap
                snapshot.reference to documentData
            }
    }

    /**
     * Builds a dotted path to one entry of the tasks map, for example "tasks.meditation" for
     * journeyType "meditation".
     */
    private fun journeyFieldPath(journeyType: String) = "tasks.$journeyType"

    /**
     * Creates the day document for the entity's offset if none exists. An existing one is
     * overwritten only when shouldUpdateIfExist is true; otherwise nothing is written and the call
     * still succeeds.
     */
    override suspend fun createOffsetDocument(
        uid: String,
        userProgressEntity: UserProgressEntity,
        shouldUpdateIfExist: Boolean
    ): Result<UserProgressEntity> = try {
        val defaultDocument =
            firebaseCollection.whereEqualTo(UID, uid)
                .get()
                .await()
        if (defaultDocument.documents[0].exists()) {
            val subCol =
                defaultDocument
                    .documents[0]
                    .reference
                    .collection(USER_DAY_PROGRESS_SUBCOLLECTION)

            val offsetDocuments =
                subCol
                    .whereEqualTo(OFFSET, userProgressEntity.offset)
                    .get()
                    .await()

            if (offsetDocuments.documents.isEmpty()) {
                // A new day document is named after the entity's id, so the document name and its
                // stored id match.
                val offsetUserProgressDoc =
                    subCol
                        .document(userProgressEntity.id.toString())

                // The timestamp is set on the caller's entity object, so the returned Result
                // carries the same lastUpdatedMs that was stored.
                userProgressEntity.lastUpdatedMs = System.currentTimeMillis()
                offsetUserProgressDoc.set(userProgressEntity).await()
            } else if (shouldUpdateIfExist) offsetDocuments.documents.firstOrNull()?.let { doc ->
                doc.reference.let {
                    userProgressEntity.lastUpdatedMs = System.currentTimeMillis()
                    // set replaces the whole existing document with the entity, so fields not in
                    // the entity are dropped.
                    it.set(userProgressEntity).await()
                }
            }
        }
        Result.success(userProgressEntity)
    } catch (error: Exception) {
        Timber.e(error)
        Result.failed(error)
    }

    /**
     * Goes through updateWithMap, so unlike updateMultiplier it also refreshes lastUpdatedMs. For
     * offset 3 the key is "dayCompletionMap.3.multiplier".
     */
    override suspend fun setMultiplier(
        uid: String,
        offset: Int,
        multiplier: Float
    ): Result<Unit> = updateWithMap(
        uid,
        mapOf(
            "${dayCompletionMapPath(offset)}.multiplier" to multiplier,
            "lastUpdatedMs" to System.currentTimeMillis()
        )
    )

    /**
     * Sets only the mainArticles value inside the offset's day completion entry of the user
     * document. It does not touch lastUpdatedMs.
     */
    override suspend fun setMainArticles(
        uid: String,
        offset: Int,
        articles: Int
    ): Result<Unit> {
        var result: Result<Unit>
        try {
            val defaultDocument = firebaseCollection.whereEqualTo(UID, uid)
                .get()
                .await()
            val documentSnapshot = defaultDocument.documents[0]
            if (documentSnapshot.exists()) {
                val docRef = documentSnapshot.reference
                docRef.update("${dayCompletionMapPath(offset)}.mainArticles", articles)
                    .await()
            }
            result = Result.success(Unit)
        } catch (error: Exception) {
            Timber.e(error)
            result = Result.failed(error)
        }
        return result
    }

    /**
     * Writes the same multiplier path as setMultiplier but leaves lastUpdatedMs unchanged.
     */
    override suspend fun updateMultiplier(
        uid: String,
        offset: Int,
        multiplier: Float
    ): Result<Unit> {
        var result: Result<Unit>
        try {
            val defaultDocument = firebaseCollection.whereEqualTo(UID, uid)
                .get()
                .await()
            val documentSnapshot = defaultDocument.documents[0]
            if (documentSnapshot.exists()) {
                val docRef = documentSnapshot.reference
                docRef.update("${dayCompletionMapPath(offset)}.multiplier", multiplier)
                    .await()
            }
            result = Result.success(Unit)
        } catch (error: Exception) {
            Timber.e(error)
            result = Result.failed(error)
        }
        return result
    }

    /**
     * field may be a dotted path, so it can reach a nested value. The update applies to the first
     * user document matching the uid.
     */
    override suspend fun updateField(
        uid: String,
        field: String,
        value: Any
    ): Result<Unit> {
        var result: Result<Unit>
        try {
            val defaultDocument = firebaseCollection.whereEqualTo(UID, uid)
                .get()
                .await()
            val documentSnapshot = defaultDocument.documents[0]
            if (documentSnapshot.exists()) {
                val docRef = documentSnapshot.reference
                docRef.update(field, value)
                    .await()
            }
            result = Result.success(Unit)
        } catch (error: Exception) {
            Timber.e(error)
            result = Result.failed(error)
        }
        return result
    }

    /**
     * Only replaces an existing day document at the entity's offset. When none matches, nothing is
     * created and the call still returns success with the entity.
     */
    override suspend fun updateOffsetDocument(
        uid: String,
        userProgressEntity: UserProgressEntity
    ): Result<UserProgressEntity> {
        var result: Result<UserProgressEntity>
        try {
            val defaultDocument = firebaseCollection.whereEqualTo(UID, uid)
                .get()
                .await()
            val documentSnapshot = defaultDocument.documents[0]
            if (documentSnapshot.exists()) {
                val offsetDocuments = documentSnapshot
                    .reference
                    .collection(USER_DAY_PROGRESS_SUBCOLLECTION)
                    .whereEqualTo(OFFSET, userProgressEntity.offset)
                    .get()
                    .await()
                offsetDocuments.documents.firstOrNull()?.let { snapshot ->
                    snapshot.reference.let {
                        userProgressEntity.lastUpdatedMs = System.currentTimeMillis()
                        it.set(userProgressEntity).await()
                    }
                }
            }
            result = Result.success(userProgressEntity)
        } catch (error: Exception) {
            Timber.e(error)
            result = Result.failed(error)
        }
        return result
    }

    /**
     * Replaces the whole map stored at dayCompletionMap.<offset> with status. Entries for other
     * offsets stay as they are.
     */
    override suspend fun updateDayCompletionMap(
        uid: String,
        offset: Int,
        status: Map<String, Float>
    ): Result<Unit> {
        // The map, including its timestamp, is built before the query runs, so lastUpdatedMs
        // reflects the call time.
        val map = mapOf(
            dayCompletionMapPath(offset) to status,
            "lastUpdatedMs" to System.currentTimeMillis()
        )
        return try {
            val defaultDocument = firebaseCollection.whereEqualTo(UID, uid)
                .get()
                .await()
            val documentSnapshot = defaultDocument.documents[0]
            if (documentSnapshot.exists()) {
                val docRef = documentSnapshot.reference
                docRef.update(map).await()
            }
            Result.success(Unit)
        } catch (error: Exception) {
            Timber.e(error)
            Result.failed(error)
        }
    }

    /**
     * Shared by setMultiplier. Every key in map is applied as a field path in a single update of
     * the user document.
     */
    private suspend fun updateWithMap(
        uid: String,
        map: Map<String, Any?>
    ): Result<Unit> {
        var result: Result<Unit>
        try {
            val defaultDocument = firebaseCollection.whereEqualTo(UID, uid)
                .get()
                .await()

            val documentSnapshot = defaultDocument.documents[0]
            if (documentSnapshot.exists()) {
                val docRef = documentSnapshot.reference
                docRef.update(map).await()
            }
            result = Result.success(Unit)
        } catch (error: Exception) {
            Timber.e(error)
            result = Result.failed(error)
        }

        return result
    }

    /**
     * Reads the first day document at the offset, changes ranks for the listed task ids and writes
     * the whole entity back with set.
     */
    override suspend fun changeRanksInUserDayProgress(
        uid: String,
        offset: Int,
        taskRankMap: Map<String, Long>
    ): Result<Unit> {

        return try {
            val result =
                firebaseCollection.whereEqualTo(UID, uid)
                    .get()
                    .await()
                    .documents[0]
                    .reference
                    .collection(USER_DAY_PROGRESS_SUBCOLLECTION)
                    .whereEqualTo(OFFSET, offset)
                    .get()
                    .await()

            // If the document cannot be converted, a bare entity with just offset and uid is used.
            // Its tasks are whatever the entity defaults to.
            val entity =
                result.documents[0]
                    .toObject(UserProgressEntity::class.java)
                    ?: UserProgressEntity(
                        offset = offset.toLong(),

                        uid = uid
                    )

            val newTasks = entity.tasks
            // Entries are changed in place. For example, taskRankMap {"t1": 5} sets both
            // journeySectionRank and rank of t1 to 5, while ids not present in tasks are ignored.
            newTasks.forEach { entry ->
                val taskRank = taskRankMap[entry.key]
                if (taskRank != null) {
                    val newRank = taskRank.toLong()
                    entry.value.journeySectionRank = newRank
                    // rank is an Int, so the Long rank is narrowed here.
                    entry.value.rank = newRank.toInt()
                }
            }

            entity.tasks = newTasks
            result.documents[0].reference.set(entity).await()
            Result.success(Unit)
        } catch (exception: Exception) {
            Timber.e(exception)
            Result.failed(exception)
        }
    }

    /**
     * Moves day progress between two offsets. Yesterday's tasks map is replaced with
     * meditationTasks, and articleTasks are written into today's document, which is created if
     * missing.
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
            val userDocument =
                firebaseCollection.whereEqualTo(UID, uid)
                    .get()
                    .await()
                    .documents[0]
                    .reference


            // Both day queries run before any write, so a missing yesterday document fails at
            // documents[0] below without anything being written.
            val yesterdaySnapshot =
                userDocument
                    .collection(USER_DAY_PROGRESS_SUBCOLLECTION)
                    .whereEqualTo(OFFSET, yesterdayOffset)
                    .get()
                    .await()

            // The writes that follow are separate calls. If the today write fails after yesterday
            // was updated, yesterday keeps its new tasks and a failed Result is returned.
            val todaySnapshot =
                userDocument
                    .collection(USER_DAY_PROGRESS_SUBCOLLECTION)
                    .whereEqualTo(OFFSET, todayOffset)
                    .get()
                    .await()

            //Updating yesterdays meditation values
            yesterdaySnapshot.documents[0].reference
                .update("tasks", meditationTasks)
                .await()


            // With no document for today, a new one is created holding only articleTasks.
            if (todaySnapshot.documents.isEmpty()) {
                //today's progress does not exist create it
                val todayProgress =
                    UserProgressEntity(
                        offset = todayOffset.toLong(),
                        tasks = articleTasks,
                        uid = uid
                    ).apply {
                        // The stored id field is todayProgressDocId, and the document is named by
                        // it too; a fresh random UUID is used only when no id is supplied.
                        this.id = todayProgressDocId
                    }
                userDocument
                    .collection(USER_DAY_PROGRESS_SUBCOLLECTION)
                    .document(todayProgressDocId ?: UUID.randomUUID().toString())
                    .set(todayProgress)
                    .await()
            } else {
                //today's progress exists update the nested fields
                val docRef = todaySnapshot.documents[0].reference
                // Each article task becomes its own "tasks.<id>" key, so the update merges them
                // into today's tasks instead of replacing the whole map.
                val data: MutableMap<String, Any> = HashMap()
                articleTasks.entries.map {
                    data["tasks." + it.key] = it.value
                }

                docRef.update(data).await()
            }
            Result.success(Unit)
        } catch (ex: Exception) {
            Timber.e(ex)
            Result.failed(ex)
        }
    }

    /**
     * Dotted path to one offset's entry in the user document's day completion map, for example
     * "dayCompletionMap.7" for offset 7.
     */
    fun dayCompletionMapPath(offset: Int) = "dayCompletionMap.$offset"

    /**
     * Field and sub-collection names shared at the package level. They match the instance values
     * declared above.
     */
    companion object {
        internal const val USER_DAY_PROGRESS_SUBCOLLECTION =
            "userDayProgress"
        internal const val UID = "uid"
        internal const val OFFSET = "offset"
    }
}
