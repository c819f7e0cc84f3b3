/*
 * Reads and writes per-user journey progress documents in a Firestore collection, implementing the
 * journey repository on top of the shared Firebase base repository, which supplies
 * firebaseCollection, runNetworkCheck and firebaseObserver. Lookups match documents on their uid
 * and journeyId fields, or on id, and parse the snapshots into UserJourneyEntity objects. Most
 * methods catch any exception, log it and return it as a failed Result instead of throwing. The
 * two Transaction extensions only queue writes on a transaction the caller already runs, so those
 * writes commit or roll back with the caller's other work. Flow-based methods give either a single
 * lookup or live query updates.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.journeys.UserJourneyEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.data.repository.firebaseObserver
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

class UserJourneysRemoteDataSource @Inject constructor() : UserJourneysRepo,
    FirebaseBaseRepository<UserJourneyEntity> {

    /**
     * Collection name that the base repository's members work against.
     */
    override val collectionRef: String
        get() = "userJourneys"

    /**
     * Lazy, so the parser is built once, on first use, and then reused.
     */
    override val firebaseResponseParser: FirebaseResponseParser<UserJourneyEntity> by lazy {
        FirebaseResponseParser(UserJourneyEntity::class.java)
    }

    /**
     * Records a completed task on the user's journey document and, when asked, advances the active
     * section rank; it returns the same transaction so the caller can chain more writes.
     */
    override suspend fun Transaction.addJourneyTask(
        journeyId: String,
        journeyDuration: Int,
        task: String,
        uid: String,
        lastCompletedOnOffset: Int,
        rankUpdate: Boolean,
        taskSectionRank: Int
    ): Result<Transaction> {
        return try {
            Timber.d("My test $task \n $lastCompletedOnOffset")

            // arrayUnion adds the task only if it is not already in the array, so completing a
            // task twice leaves one entry; lastCompletedOnOffset is simply overwritten.
            val updateMap = HashMap<String, Any>().apply {
                put("tasksCompleted", FieldValue.arrayUnion(task))
                put("lastCompletedOnOffset", lastCompletedOnOffset)
            }
            // The lookup is a plain query awaited here, and only the update further down is added
            // to the transaction.
            val objects =
                firebaseCollection
                    .whereEqualTo("uid", uid).whereEqualTo("journeyId", journeyId).get().await()

            // With no matching document nothing is queued, and the result is still success.
            if (!objects.documents.isEmpty()) {
                val doc = objects.first().reference
                val documentSnapshot = objects.documents.first()

                // When rankUpdate is false, the method returns before queuing anything, so neither
                // tasksCompleted nor the offset is written on this path.
                if (!documentSnapshot.exists() || !rankUpdate) {
                    return Result.success(this)
                }
                val data = documentSnapshot.toObject(UserJourneyModel::class.java)

                // Only meditation and linear journeys advance their active section rank
                if (data?.type == "MEDITATION" || data?.isLinearJourney == true) {
                    // The logged new_rank mirrors the capped increment below: stored rank 4 with
                    // duration 5 logs 5, and stored rank 5 also logs min(6, 5) = 5.
                    AnalyticsManager.trackEventWithProperties(
                        "MED_RANK_INCREMENTED",
                        mutableMapOf(
                            "old_rank" to data?.activeJourneySectionRank,
                            "new_rank" to minOf(
                                (if (data != null) (data.activeJourneySectionRank ?: 0L).toInt() + 1 else 1),
                                journeyDuration
                            ),
                            "journey_id" to journeyId,
                            "task" to task
                        )
                    )
                    // A missing rank counts as 0. The increment is applied only while the stored
                    // rank is below journeyDuration, so rank 4 of 5 becomes 5 and rank 5 stays 5.
                    if ((data?.activeJourneySectionRank ?: 0L) < journeyDuration) {
                        updateMap.put(
                            "activeJourneySectionRank",
                            FieldValue.increment(1L)
                        )
                    }
                }

                // Queued on the caller's transaction; nothing is written until that transaction
                // commits.
                this.update(doc, updateMap)
                return Result.success(this)
            } else {
                return Result.success(this)
            }
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    /**
     * The entity's id is the document id, and set replaces the whole document if it already
     * exists.
     */
    override suspend fun createUserJourney(userJourney: UserJourneyEntity): Result<Unit> {
        return try {
            firebaseCollection.document(userJourney.id ?: "").set(userJourney)
                .await()
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    /**
     * remoteOnly forces Source.SERVER so the cache is skipped; otherwise Source.DEFAULT lets
     * Firestore use the cache when the server cannot be reached. Results are limited to the
     * currently signed-in user.
     */
    override suspend fun firebaseGetAll(remoteOnly: Boolean): Result<List<UserJourneyEntity>> {
        Timber.d("Remote calls")
        return try {
            runNetworkCheck()
            val doc = firebaseCollection
                .whereEqualTo(
                    "uid",
                    FirebaseAuth.getInstance().currentUser?.uid
                )
                .get(
                    if (remoteOnly)
                        Source.SERVER else Source.DEFAULT
                )
                .await()
            val collections = firebaseResponseParser
                .parseResponse(doc)
            Result.success(collections)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    override suspend fun getAllUserJourneysByJourneyIds(
        journeyIds: List<String>, userId: String
    ): Result<List<UserJourneyEntity>> {
        Timber.d("Remote calls")
        return try {
            runNetworkCheck()
            // Firestore rejects an empty or oversized whereIn list; that exception is caught below
            // and returned as a failure.
            val doc = firebaseCollection
                .whereEqualTo("uid", userId)
                .whereIn("journeyId", journeyIds)
                .get(Source.DEFAULT).await()
            val parseDocuments =
                firebaseResponseParser
                    .parseResponse(doc)
            Result.success(parseDocuments)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    override suspend fun getJourneyById(id: String): Result<UserJourneyEntity> {
        Timber.d("Remote calls")
        return try {
            runNetworkCheck()
            val doc = firebaseCollection
                .whereEqualTo(
                    "uid", FirebaseAuth.getInstance().currentUser?.uid
                )
                .whereEqualTo("id", id)
                .limit(1)
                .get(Source.DEFAULT)
                .await()
            // An empty result is turned into NoDocumentFound, which the catch block converts into
            // a failed Result.
            if (doc.documents.isNotEmpty()) {
                val parseFirebaseResponse = FirebaseResponseParserDeprecated
                    .parseDocument(doc.documents[0], UserJourneyEntity::class.java) as UserJourneyEntity
                Result.success(parseFirebaseResponse)
            } else {
                throw AtomException.NoDocumentFound("")
            }
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    /**
     * A cold flow that runs the query once per collector, emits exactly one Result and then
     * completes.
     */
    override fun getUserJourneyByJourneyId(journeyId: String, uid: String): Flow<Result<UserJourneyEntity>> = flow {
        val result = try {
            Timber.d("Remote calls")
            runNetworkCheck()
            val doc = firebaseCollection
                .whereEqualTo("uid", uid)
                .whereEqualTo("journeyId", journeyId)
                .limit(1)
                .get(Source.DEFAULT)
                .await()
            if (doc.documents.isNotEmpty()) {
                val parseFirebaseResponse = FirebaseResponseParserDeprecated
                    .parseDocument(doc.documents[0], UserJourneyEntity::class.java) as UserJourneyEntity
                Result.success(parseFirebaseResponse)
            } else {
                throw AtomException.NoDocumentFound("")
            }
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
        emit(result)
    }

    /**
     * Each entity overwrites the document named by its id; all of the sets succeed or fail
     * together with the caller's transaction.
     */
    override suspend fun Transaction.migrateToMeditationJourneys(
        userJourneys: List<UserJourneyEntity>,
    ): Result<Transaction> {
        return try {
            for (journey in userJourneys) {
                val docRef =
                    firebaseCollection.document(journey.id.toString())
                this.set(docRef, journey)
            }

            Result.success(this)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    override fun observeUserJourneyByJourneyId(
        journeyId: String, uid: String
    ): Flow<Result<UserJourneyEntity>> {
        return firebaseObserver<UserJourneyEntity> {
            it.whereEqualTo("uid", uid).whereEqualTo("journeyId", journeyId)
        }.map { result ->
            if (result is Result.Success) {
                // Matching entries are picked again in memory, and an empty or non-matching
                // snapshot becomes a NoDocumentFound failure.
                val journey = result.data.firstOrNull { it.uid == uid && it.journeyId == journeyId }
                if (journey != null) Result.success(journey)
                else Result.failed(AtomException.NoDocumentFound(""))
            } else {
                // A non-success Result is passed through as it is, since it holds no list to
                // convert.
                @Suppress("UNCHECKED_CAST")
                result as Result<UserJourneyEntity>
            }
        }
    }

    /**
     * Behaves like createUserJourney: the full entity replaces the stored document.
     */
    override suspend fun updateJourney(userJourney: UserJourneyEntity): Result<Unit> {
        return try {
            firebaseCollection.document(userJourney.id ?: "").set(userJourney)
                .await()
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    override suspend fun updateJourneyWithMap(
        journeyId: String, uid: String, updates: Map<String, Any>
    ): Result<Unit> {
        return try {
            val document = firebaseCollection
                .whereEqualTo("uid", uid)
                .whereEqualTo("journeyId", journeyId).get().await()
            // Only the first match is updated; if nothing matches, indexing throws and the catch
            // block returns a failure.
            document.documents[0].reference.update(updates).await()
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    override suspend fun getAllUserJourneys(remoteOnly: Boolean) = firebaseGetAll(remoteOnly)

    /**
     * Calls firebaseObserver without the query builder that observeUserJourneyByJourneyId passes,
     * so no uid or journeyId filter is added here.
     */
    fun observeAllUserJourneys(): Flow<Result<List<UserJourneyEntity>>> {
        return firebaseObserver<UserJourneyEntity>()
    }
}
