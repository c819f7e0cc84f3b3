/*
 * Serves journeys and their sections from a local Realm database as reactive flows, and writes
 * them back through an upsert helper. Each read builds a Realm query and turns it into a Flow with
 * asFlow, so it emits again whenever the matching objects change. Each emission maps the Realm
 * objects to plain entities wrapped in Result, and a query that matches nothing becomes a
 * CacheEmpty failure instead of an empty success. One lazily opened Realm holding the three schema
 * classes is shared by every read and write.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.common.realm.openRealm
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.journeys.JourneySectionEntityRealm
import com.lorberia.thrive.data.entity.journeys.JourneysEntity
import com.lorberia.thrive.data.entity.journeys.JourneysEntityRealm
import com.lorberia.thrive.data.entity.journeys.JourneysSectionEntity
import com.lorberia.thrive.data.entity.journeys.TaskItemEntityRealmEmbedded
import com.lorberia.thrive.domain.repository.JourneyRepo
import io.realm.kotlin.Realm
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class JourneyLocalDataSource @Inject constructor() : JourneyRepo {

    /**
     * Opened on the first query or write, not when the class is injected.
     */
    private val realm by lazy {
        Realm.openRealm(
            setOf(
                JourneysEntityRealm::class,
                JourneySectionEntityRealm::class,
                TaskItemEntityRealmEmbedded::class
            ),
            "journey.realm"
        )
    }

    /**
     * Emits again on every change to the set of active journeys.
     */
    override fun getAllActiveJourneys(): Flow<Result<List<JourneysEntity>>> =
        realm.query(JourneysEntityRealm::class, "active == $0", true)
            .asFlow()
            .map { queryResult ->
                if (queryResult.list.isEmpty()) Result.Failure(AtomException.CacheEmpty)
                else Result.success(queryResult.list.map { it.toJourneyEntity() })
            }

    /**
     * An empty idList matches nothing, so it emits CacheEmpty.
     */
    override fun getAllJourneysByIds(idList: List<String>): Flow<Result<List<JourneysEntity>>> =
        realm.query(JourneysEntityRealm::class, "id IN $0", idList)
            .asFlow()
            .map { queryResult ->
                if (queryResult.list.isEmpty()) Result.Failure(AtomException.CacheEmpty)
                else Result.success(queryResult.list.map { it.toJourneyEntity() })
            }

    /**
     * first() narrows the query to one object; obj is null when no journey has this id, which
     * becomes CacheEmpty.
     */
    override fun getJourneyById(id: String): Flow<Result<JourneysEntity>> =
        realm.query(JourneysEntityRealm::class, "id == $0", id)
            .first()
            .asFlow()
            .map { queryResult ->
                val journey = queryResult.obj
                if (journey == null) Result.Failure(AtomException.CacheEmpty)
                else Result.success(journey.toJourneyEntity())
            }

    override fun getJourneyByPriority(priority: Long): Flow<Result<List<JourneysEntity>>> =
        realm.query(JourneysEntityRealm::class, "priority == $0", priority)
            .asFlow()
            .map { queryResult ->
                if (queryResult.list.isEmpty()) Result.Failure(AtomException.CacheEmpty)
                else Result.success(queryResult.list.map { it.toJourneyEntity() })
            }

    /**
     * Both the journey and the section id must match, so a section id that belongs to another
     * journey yields CacheEmpty.
     */
    override fun getJourneySectionById(
        journeyId: String,
        sectionId: String
    ): Flow<Result<JourneysSectionEntity>> =
        realm.query(
            JourneySectionEntityRealm::class,
            "journeyID == $0 AND id == $1",
            journeyId, sectionId
        )
            .first()
            .asFlow()
            .map { queryResult ->
                val section = queryResult.obj
                if (section == null) Result.Failure(AtomException.CacheEmpty)
                else Result.success(section.toJourneySectionEntity())
            }

    /**
     * Rank is compared within the given journey only; without a match the result is CacheEmpty.
     */
    override fun getJourneySectionByRank(
        journeyId: String,
        rank: Int
    ): Flow<Result<JourneysSectionEntity>> =
        realm.query(
            JourneySectionEntityRealm::class,
            "journeyID == $0 AND rank == $1",
            journeyId, rank
        )
            .first()
            .asFlow()
            .map { queryResult ->
                val section = queryResult.obj
                if (section == null) Result.Failure(AtomException.CacheEmpty)
                else Result.success(section.toJourneySectionEntity())
            }

    override fun getJourneySectionsByIds(
        journeyIds: List<String>,
        sectionIds: List<String>
    ): Flow<Result<Map<String, List<JourneysSectionEntity>>>> {
        // One flow of sections per journey, combined into a map keyed by journey id
        val map = journeyIds.associateWith { journeyId ->
            realm.query(
                JourneySectionEntityRealm::class,
                "journeyID == $0 AND id IN $1",
                journeyId, sectionIds
            )
                .asFlow()
                .map { it.list.map { it.toJourneySectionEntity() } }
        }
        // With no journey ids there are no flows to combine, so a single CacheEmpty is emitted
        // directly.
        if (map.isEmpty()) {
            return flowOf<Result<Map<String, List<JourneysSectionEntity>>>>(
                Result.Failure(AtomException.CacheEmpty)
            )
        }
        // combine emits once every per-journey flow has emitted, then again on any change. The
        // lists arrive in the order of map.values, which matches map.keys because associateWith
        // keeps insertion order. For example, journeys A and B with only section s1 under A give
        // {A=[s1], B=[]}; the result is a failure only when every list is empty.
        return combine(map.values.toList()) {
            if (it.all { list -> list.isEmpty() }) Result.Failure(AtomException.CacheEmpty)
            else Result.success(map.keys.zip(it.toList()).toMap())
        }
    }

    override fun getJourneySectionsByRanks(
        journeyId: String,
        ranks: List<Long>
    ): Flow<Result<List<JourneysSectionEntity>>> =
        realm.query(
            JourneySectionEntityRealm::class,
            "journeyID == $0 AND rank IN $1",
            journeyId, ranks
        )
            .asFlow()
            .map { queryResult ->
                if (queryResult.list.isEmpty()) Result.Failure(AtomException.CacheEmpty)
                else Result.success(queryResult.list.map { it.toJourneySectionEntity() })
            }

    /**
     * Sorting by rank descending and limiting to one keeps the highest rank; for ranks 1, 2 and 3
     * the section with rank 3 is returned.
     */
    override fun getLastSection(journeyId: String): Flow<Result<JourneysSectionEntity>> =
        realm.query(
            JourneySectionEntityRealm::class,
            "journeyID == $0 SORT(rank DESC) LIMIT(1)", journeyId
        )
            .first()
            .asFlow()
            .map { queryResult ->
                val section = queryResult.obj
                if (section == null) Result.Failure(AtomException.CacheEmpty)
                else Result.success(section.toJourneySectionEntity())
            }

    /**
     * The comparison is strict: with currentPriority 2, journeys with priority 3 and 5 match but
     * priority 2 does not.
     */
    override fun getNextPriorityJourneys(currentPriority: Long): Flow<Result<List<JourneysEntity>>> =
        realm.query(JourneysEntityRealm::class, "priority > $0", currentPriority)
            .asFlow()
            .map { queryResult ->
                if (queryResult.list.isEmpty()) Result.Failure(AtomException.CacheEmpty)
                else Result.success(queryResult.list.map { it.toJourneyEntity() })
            }

    /**
     * Runs a blocking one-shot count instead of a flow, and returns 0 when the journey has no
     * saved sections.
     */
    fun getSavedSectionCount(journeyId: String): Long {
        return realm.query(JourneySectionEntityRealm::class, "journeyID == $0", journeyId)
            .count()
            .find()
    }

    suspend fun saveJourneySections(journeySections: List<JourneysSectionEntity>, journeyId: String) {
        // All sections are written in one transaction, so observers of the section queries see the
        // batch as one change. Each section is tagged with journeyId, which the section queries
        // above filter on.
        realm.write {
            journeySections.forEach { journeySection ->
                upsert(JourneySectionEntityRealm.from(journeySection, journeyId))
            }
        }
    }

    suspend fun saveJourneys(journeys: List<JourneysEntity>) {
        // If any conversion or upsert throws, the write block fails and none of the journeys are
        // committed.
        realm.write {
            journeys.forEach { journey ->
                upsert(JourneysEntityRealm.from(journey))
            }
        }
    }
}
