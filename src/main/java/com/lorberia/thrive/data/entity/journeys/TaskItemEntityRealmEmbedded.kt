/*
 * Converts task items between the TaskItemEntity model and an embedded Realm object. The variant
 * and voice maps are stored as JSON strings because these RealmLists hold only strings. from
 * builds the embedded copy by serializing each map with the shared Moshi converter, and
 * toTaskItemEntity parses each string back into a map.
 */
package com.lorberia.thrive.data.entity.journeys

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.models.BaseModelRealm
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.annotations.Index

/**
 * Stored only inside a parent Realm object, with rank and journeyId indexed.
 */
@JsonClass(generateAdapter = true)
class TaskItemEntityRealmEmbedded(
    var durationMin: Long =  0L,
    @Index
    var rank: Int =  0,
    var title: String = "",
    override var lastUpdatedMs: Long = 0L,
    var anchor: Boolean = false,
    var variants: RealmList<String> = realmListOf<String>(),
    var  voices: RealmList<String> = realmListOf<String>(),
    override var id: String? = null,
    @Index
    var journeyId: String? = null

) : BaseModelRealm(), EmbeddedRealmObject {
    // No-argument constructor used when Realm creates new instances.
    constructor() : this(durationMin = 0L)


    companion object {
        val moshi = MoshiConverter.getInstance()
        // journeyId comes from the argument, not from the entity, and stays null if omitted. For
        // example, a variant map with key a and value 1 is stored as the string {"a":1}.
        fun from(entity: TaskItemEntity, journeyId: String? = null): TaskItemEntityRealmEmbedded {
            return TaskItemEntityRealmEmbedded(
                durationMin = entity.durationMin,
                rank = entity.rank,
                title = entity.title,
                id = entity.id,

                lastUpdatedMs = entity.lastUpdatedMs,
                variants = entity.variants.map { VariantsData ->
                    moshi.moshi.adapter<Map<*, *>>(Map::class.java).toJson(VariantsData)
                }.toRealmList(),
                voices = entity.voices.map { VoicesData ->
                    moshi.moshi.adapter<Map<*, *>>(Map::class.java).toJson(VoicesData)
                }.toRealmList(),
                anchor = entity.anchor,
                journeyId = journeyId
            )
        }
    }

    /**
     * Strings are parsed through an untyped map adapter, so numbers come back as Double, and 1
     * becomes 1.0. A stored string that parses to JSON null makes requireNotNull throw
     * IllegalArgumentException.
     */
    fun toTaskItemEntity(): TaskItemEntity {
        val moshi = MoshiConverter.getInstance()
        val entity = TaskItemEntity(
            durationMin = durationMin,
            rank = rank,
            title = title,

            variants = variants.toList().map { VariantsData ->
                requireNotNull(moshi.moshi.adapter<Map<String, Any?>>(Map::class.java).fromJson(VariantsData))
            },
            voices = voices.toList().map { VoicesData ->
                requireNotNull(moshi.moshi.adapter<Map<String, Any?>>(Map::class.java).fromJson(VoicesData))
            },
            anchor = anchor
        )
        // id and lastUpdatedMs are set after construction, and journeyId is not carried over.
        entity.id = id
        entity.lastUpdatedMs = lastUpdatedMs
        return entity
    }
}
