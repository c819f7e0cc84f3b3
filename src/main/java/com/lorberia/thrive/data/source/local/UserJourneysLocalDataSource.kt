/*
 * Stores a user's journey records in a local Realm database and serves them through the
 * UserJourneysRepo contract. Reads turn stored UserJourneyEntityRealm rows into UserJourneyEntity
 * values, either once by taking a query flow's first emission or as a live flow. Writes convert
 * back with UserJourneyEntityRealm.from and upsert inside realm.write blocks. Records are matched
 * by uid and journeyId, except in getJourneyById, which matches on id. The Transaction receivers
 * are never used for storage; they are returned wrapped in success so callers can chain them.
 */
package com.lorberia.thrive.data.source.local

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.realm.openRealm
import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.journeys.UserJourneyEntity
import com.lorberia.thrive.data.entity.journeys.UserJourneyEntityRealm
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import com.lorberia.thrive.helpers.AnalyticsManager
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONObject

class UserJourneysLocalDataSource @Inject constructor() : UserJourneysRepo {

    /**
     * The database opens on first access, and every method shares this one instance.
     */
    val realm: Realm by lazy {
        Realm.openRealm(
            setOf(UserJourneyEntityRealm::class),
            "user_journeys.realm"
        )
    }

    /**
     * remoteOnly is not read. The first emission holds all stored rows for every user, so the
     * result is a snapshot, and an empty store gives success with an empty list.
     */
    override suspend fun getAllUserJourneys(remoteOnly: Boolean): Result<List<UserJourneyEntity>> {
        return realm.query<UserJourneyEntityRealm>().asFlow().map {
            Result.success(it.list.map { it.toUserJourneyEntity() })
        }.first()
    }

    override suspend fun getAllUserJourneysByJourneyIds(
        journeyIds: List<String>,
        userId: String
    ): Result<List<UserJourneyEntity>> {
        // Rows must belong to userId and have a journeyId inside journeyIds. Only the first
        // emission is taken, so no later changes are seen.
        return realm.query<UserJourneyEntityRealm>("uid == $0 AND journeyId IN $1", userId, journeyIds)
            .asFlow().map {
                Result.success(it.list.map { it.toUserJourneyEntity() })
            }.first()
    }

    override fun getUserJourneyByJourneyId(
        journeyId: String,
        uid: String
    ): Flow<Result<UserJourneyEntity>> {
        // Returns the same live flow as observeUserJourneyByJourneyId, not a single read.
        return observeUserJourneyByJourneyId(journeyId, uid)
    }

    override fun observeUserJourneyByJourneyId(
        journeyId: String,
        uid: String
    ): Flow<Result<UserJourneyEntity>> {
        // Emits whenever the first matching row changes. When no row matches, or the row is
        // deleted, obj is null and CacheEmpty is emitted without ending the flow.
        return realm.query<UserJourneyEntityRealm>("uid == $0 AND journeyId == $1", uid, journeyId)
            .first().asFlow()
            .map { change ->
                change.obj?.let { Result.success(it.toUserJourneyEntity()) }
                    ?: Result.failed(AtomException.CacheEmpty)
            }
    }

    override suspend fun getJourneyById(id: String): Result<UserJourneyEntity> {
        // This looks up the record's own id field rather than uid and journeyId.
        val journey = realm.query<UserJourneyEntityRealm>("id == $0", id).first().find()
        if (journey != null) {
            return Result.success(journey.toUserJourneyEntity())
        } else {
            return Result.failed(AtomException.CacheEmpty)
        }
    }

    override suspend fun createUserJourney(userJourney: UserJourneyEntity): Result<Unit> {
        realm.write {
            val existing = query<UserJourneyEntityRealm>(
                "uid == $0 AND journeyId == $1",
                userJourney.uid,
                userJourney.journeyId
            ).first().find()
            // Keeps the newer record by timestamp, with ties going to the incoming one: stored
            // 1000 and incoming 1000 writes, while incoming 999 is dropped. Success is returned
            // either way.
            if (existing == null || userJourney.lastUpdatedMs >= existing.lastUpdatedMs) {
                upsert(UserJourneyEntityRealm.from(userJourney))
            }
        }
        return Result.success(Unit)
    }

    override suspend fun Transaction.migrateToMeditationJourneys(
        userJourneys: List<UserJourneyEntity>
    ): Result<Transaction> {
        realm.write {
            // Every record is upserted with no timestamp check, unlike createUserJourney.
            userJourneys.forEach { upsert(UserJourneyEntityRealm.from(it)) }
        }
        return Result.success(this)
    }

    override suspend fun updateJourney(userJourney: UserJourneyEntity): Result<Unit> {
        realm.write {
            // Overwrites any stored record without comparing lastUpdatedMs.
            upsert(UserJourneyEntityRealm.from(userJourney))
        }
        return Result.success(Unit)
    }

    override suspend fun Transaction.addJourneyTask(
        journeyId: String,
        journeyDuration: Int,
        task: String,
        uid: String,
        lastCompletedOnOffset: Int,
        rankUpdate: Boolean,
        taskSectionRank: Int
    ): Result<Transaction> {
        realm.write {
            val existing = query<UserJourneyEntityRealm>(
                "uid == $0 AND journeyId == $1",
                uid,
                journeyId
            ).first().find()
            // If no record matches, nothing is written and success is still returned.
            val journey = existing?.toUserJourneyEntity()

            if (journey != null) {
                // The new task is put first, so the list runs newest first.
                journey.tasksCompleted = listOf(task).plus(journey.tasksCompleted)
                journey.lastCompletedOnOffset = lastCompletedOnOffset
                // The rank moves only when the caller asks and the type is meditation (in any
                // letter case) or the journey is linear.
                if (rankUpdate && (journey.type.equals("meditation", ignoreCase = true) || journey.isLinearJourney)) {
                    val previousRank = journey.activeJourneySectionRank
                    // activeJourneySectionRank must be non-null here, or the !! throws and the
                    // write is abandoned. newRank only feeds the analytics event: for rank 2,
                    // taskSectionRank 4 and duration 10 it is max(3, 5) = 5.
                    val newRank = (journey.activeJourneySectionRank!!.toInt() + 1).coerceAtLeast(taskSectionRank + 1)
                        .coerceAtMost(journeyDuration)

                    AnalyticsManager.trackEventWithProperties(
                        "MED_RANK_INCREMENTED_LOCAL",
                        mutableMapOf(
                            "old_rank" to previousRank,
                            "new_rank" to newRank,
                            "journey_id" to journeyId,
                            "task" to task
                        )
                    )

                    // The stored rank is computed separately as the previous rank plus one, capped
                    // at journeyDuration. For example, 2 with duration 10 becomes 3, and 10 stays
                    // 10.
                    journey.activeJourneySectionRank =
                        (journey.activeJourneySectionRank!! + 1).coerceAtMost(journeyDuration.toLong())
                }

                upsert(UserJourneyEntityRealm.from(journey))
            }
        }
        return Result.success(this)
    }

    override suspend fun updateJourneyWithMap(
        journeyId: String,
        uid: String,
        updates: Map<String, Any>
    ): Result<Unit> {
        return realm.write {
            val journey = query<UserJourneyEntityRealm>(
                "uid == $0 AND journeyId == $1",
                uid,
                journeyId
            ).first().find()?.toUserJourneyEntity()

            // The journey is serialized to JSON so that updates can overwrite fields by their JSON
            // key names. Maps and lists are wrapped as JSONObject and JSONArray so they become
            // nested objects and arrays rather than strings.
            journey?.let { userJourney ->
                val currentJsonObj = JSONObject(
                    MoshiConverter.getInstance()
                        .moshi
                        .adapter(UserJourneyEntity::class.java)
                        .toJson(userJourney)
                )

                updates.entries.forEach { (key, value) ->
                    when (value) {
                        is Map<*, *> -> currentJsonObj.put(key, JSONObject(value))
                        is List<*> -> currentJsonObj.put(key, JSONArray(value))
                        else -> currentJsonObj.put(key, value)
                    }
                }

                // Drop an empty task list; any failure here is ignored
                try {
                    val taskList = currentJsonObj["tasksCompleted"] as JSONArray
                    if (taskList.length() == 0)
                        currentJsonObj.remove("tasksCompleted")
                } catch (_: Throwable) {
                }

                // requireNotNull throws if Moshi returns null, and any parse error from fromJson
                // also propagates out of the write block.
                val updatedJourneyObj = requireNotNull(
                    MoshiConverter.getInstance()
                        .moshi
                        .adapter(UserJourneyEntity::class.java)
                        .fromJson(currentJsonObj.toString())
                )

                upsert(UserJourneyEntityRealm.from(updatedJourneyObj))
                return@write Result.success(Unit)
            }

            // Reached only when no stored record matched uid and journeyId.
            return@write Result.failed(AtomException.NoDocumentFound("No document found for journeyId: $journeyId and uid: $uid"))
        }
    }

    override suspend fun deleteAll() {
        realm.write {
            // Removes every stored journey, for all users.
            delete(UserJourneyEntityRealm::class)
        }
    }
}
