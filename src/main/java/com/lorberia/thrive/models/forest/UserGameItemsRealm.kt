/*
 * Realm-stored record holding a list of game items plus a last-update time and a string primary
 * key, with Moshi generating its JSON adapter. It converts to and from a plain UserGameItems
 * entity by mapping each list element through GameItemRealm's own conversions.
 */
package com.lorberia.thrive.models.forest

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.BaseModelRealm
import com.lorberia.thrive.models.GameItemRealm
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.annotations.PrimaryKey

@JsonClass(generateAdapter = true)
open class UserGameItemsRealm(
    // These need to be var fields in order for Realm to persist the data.
    var objects: RealmList<GameItemRealm> = realmListOf(),
    override var lastUpdatedMs: Long = 0L,
    @PrimaryKey
    override var id: String? = ""
) : BaseModelRealm() {

    // No-argument constructor used when Realm creates new instances.
    constructor() : this(lastUpdatedMs = 0L)

    /**
     * Converts each stored item with its toEntity into a new mutable list; id is assigned on the
     * result after construction rather than passed to it.
     */
    fun toEntity(): UserGameItems {
        val entity = UserGameItems(
            objects = objects.map { it.toEntity() }.toMutableList(),
            lastUpdatedMs = lastUpdatedMs,
        )
        entity.id = this.id
        return entity
    }

    companion object{
        /**
         * Mirrors toEntity: each entity item goes through GameItemRealm.from into a new RealmList,
         * and id is copied as is.
         */
        fun fromEntity(entity : UserGameItems): UserGameItemsRealm{
            return UserGameItemsRealm(
                objects = entity.objects.map { GameItemRealm.from(it) }.toRealmList(),
                lastUpdatedMs = entity.lastUpdatedMs,
                id = entity.id
            )
        }
    }
}
