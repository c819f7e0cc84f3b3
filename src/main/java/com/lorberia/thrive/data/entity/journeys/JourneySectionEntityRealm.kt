/*
 * Converts a journey section between its Realm-stored form and the plain JourneysSectionEntity,
 * mapping every task entry through TaskItemEntityRealmEmbedded both ways. The journeyID and dbKey
 * exist only on the stored side.
 */
package com.lorberia.thrive.data.entity.journeys

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.BaseModelRealm
import io.realm.kotlin.ext.realmDictionaryOf
import io.realm.kotlin.ext.toRealmDictionary
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * dbKey defaults to journeyID, id and rank joined as text, so "j1", "s2" and 3 give "j1s23", and a
 * null id appears as "null".
 */
@JsonClass(generateAdapter = true)
class JourneySectionEntityRealm(
        @Index
        var rank: Int = 0,
        @Index
        var journeyID: String = "",
        var tasks: RealmDictionary<TaskItemEntityRealmEmbedded> = realmDictionaryOf(),
        override var id: String? = null,
        override var lastUpdatedMs: Long = 0,
        @PrimaryKey
        var dbKey: String? = journeyID + id + rank
) : BaseModelRealm() {

    fun toJourneySectionEntity(): JourneysSectionEntity =
            JourneysSectionEntity(rank, tasks.mapValues { it.value.toTaskItemEntity() }, id).apply {
                // This is set after construction because the constructor call passes only rank,
                // tasks and id.
                lastUpdatedMs = this@JourneySectionEntityRealm.lastUpdatedMs
            }

    companion object {
        fun from(entity: JourneysSectionEntity,
                 journeyID: String): JourneySectionEntityRealm =
                entity.run {
                    JourneySectionEntityRealm(
                            rank,
                            journeyID,
                            tasks.mapValues { TaskItemEntityRealmEmbedded.from(it.value, journeyID) }.toRealmDictionary(),
                            id,
                            lastUpdatedMs
                    )
                }
    }
}
