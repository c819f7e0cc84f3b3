/*
 * Converts a journey between its entity form and its row in the local Realm store, in both
 * directions. The from method copies each field of a JourneysEntity into a new row and turns its
 * task list into embedded task rows that carry the journey id. The toJourneyEntity method rebuilds
 * the entity and converts each embedded task back. Every constructor parameter has a default, so
 * the class also gets the no-argument constructor that Realm needs to build rows.
 */
package com.lorberia.thrive.data.entity.journeys

import com.lorberia.thrive.models.BaseModelRealm
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * The local store's row of a JourneysEntity, keyed by its document id.
 */
class JourneysEntityRealm(
    var title: String = "",
    @Index
    var type: String = "",
    var subscriptionType: String = "FREE",
    @Index
    var priority: Long = 0L,
    var active: Boolean = false,
    var journeyDuration: Int = 0,
    var availablePreferences: String = "",
    var audioArticlesEnabled: Boolean = false,
    var isLinearJourney: Boolean = false,
    var imageId: String = "",
    @PrimaryKey
    override var id: String? = null,
    override var lastUpdatedMs: Long = 0L,
    var tasks: RealmList<TaskItemEntityRealmEmbedded> = realmListOf(),
    var nextJourney: String? = null
) : BaseModelRealm() {

    /**
     * The arguments go in by position, so their order must follow the JourneysEntity constructor.
     * Each embedded task is converted back with toTaskItemEntity.
     */
    fun toJourneyEntity(): JourneysEntity =
        JourneysEntity(
            title, type, subscriptionType, priority, active, journeyDuration, availablePreferences,
            audioArticlesEnabled, isLinearJourney, imageId, id, tasks.map { it.toTaskItemEntity() }
        ).apply {
            // Inside apply, the bare name would be the new entity's own field, so the label is
            // what reads the value from this row. lastUpdatedMs and nextJourney sit outside the
            // positional list, so they are set here.
            lastUpdatedMs = this@JourneysEntityRealm.lastUpdatedMs
            nextJourney = this@JourneysEntityRealm.nextJourney
        }

    companion object {
        /**
         * Each task is passed the entity's id, so every embedded task row is tagged with the
         * journey it belongs to. toRealmList wraps the mapped tasks in the list type that Realm
         * stores.
         */
        fun from(entity: JourneysEntity): JourneysEntityRealm =
            entity.run {
                // The positional order follows this class's own parameter list, with lastUpdatedMs
                // and tasks placed after id.
                JourneysEntityRealm(
                    title, type, subscriptionType, priority, active, journeyDuration,
                    availablePreferences, audioArticlesEnabled, isLinearJourney, imageId, id,
                    lastUpdatedMs, tasks.map { TaskItemEntityRealmEmbedded.from(it, id) }.toRealmList(), nextJourney
                )
            }
    }
}
