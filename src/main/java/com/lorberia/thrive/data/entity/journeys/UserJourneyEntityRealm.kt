/*
 * Converts a user's journey progress between its entity form and its row in the local Realm store.
 * The row is indexed by uid and journeyId and keyed by id. The completed-task ids move between a
 * plain list and a RealmList. lastUpdatedMs and nextJourney travel with the other fields, although
 * the entity sets them outside its constructor.
 */
package com.lorberia.thrive.data.entity.journeys

import com.lorberia.thrive.models.BaseModelRealm
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * The local store's row of a UserJourneyEntity, keyed by its document id.
 */
class UserJourneyEntityRealm(
    @Index
    var uid: String = "",
    @Index
    var journeyId: String = "",
    var type: String? = null,
    var isLinearJourney: Boolean = false,
    var activeJourneySectionId: String? = null,
    var activeJourneySectionRank: Long? = null,
    var tasksCompleted: RealmList<String> = realmListOf(),
    var lastCompletedOnOffset: Int = 0,
    var lastVisited: Long? = null,
    var activePreferences: String? = null,
    @PrimaryKey
    override var id: String? = null,
    override var lastUpdatedMs: Long = 0L,
    var nextJourney: String? = null
) : BaseModelRealm() {

    /**
     * The arguments go in by position and follow UserJourneyEntity's parameter order through id.
     * toList copies the completed ids into a plain list, so the entity does not hold the
     * RealmList.
     */
    fun toUserJourneyEntity(): UserJourneyEntity =
        UserJourneyEntity(
            uid, journeyId, type, isLinearJourney, activeJourneySectionId, activeJourneySectionRank,
            tasksCompleted.toList(), lastCompletedOnOffset, lastVisited, activePreferences, id
        ).apply {
            // The labels read the values from this row; a bare name inside apply would refer to
            // the new entity's own fields.
            lastUpdatedMs = this@UserJourneyEntityRealm.lastUpdatedMs
            nextJourney = this@UserJourneyEntityRealm.nextJourney
        }

    companion object {
        /**
         * tasksCompleted is copied into a new RealmList. The positional order follows this class's
         * parameters, with lastUpdatedMs placed after id.
         */
        fun from(entity: UserJourneyEntity): UserJourneyEntityRealm =
            entity.run {
                UserJourneyEntityRealm(
                    uid, journeyId, type, isLinearJourney, activeJourneySectionId,
                    activeJourneySectionRank, tasksCompleted.toRealmList(), lastCompletedOnOffset,
                    lastVisited, activePreferences, id, lastUpdatedMs, nextJourney
                )
            }
    }
}
