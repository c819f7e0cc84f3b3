/*
 * Holds a user progress record in the Realm database, keyed by offset, and converts it to and from
 * UserProgressEntity. Task values are converted one by one with UserProgressTaskEntityRealm.from
 * on the way in and toUserProgressTaskEntity on the way out.
 */
package com.lorberia.thrive.data.entity.user

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.BaseModelRealm
import io.realm.kotlin.ext.realmDictionaryOf
import io.realm.kotlin.ext.toRealmDictionary
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.annotations.PrimaryKey

@JsonClass(generateAdapter = true)
open class UserProgressEntityRealm : BaseModelRealm {
    /**
     * The offset, not id, is the primary key that identifies the stored record.
     */
    @PrimaryKey
    var offset: Long = 0

    /**
     * Values are nullable because the Realm dictionary type requires it for object values.
     */
    var tasks: RealmDictionary<UserProgressTaskEntityRealm?> =
        realmDictionaryOf()

    var uid: String = ""

    override var id: String? = null

    override var lastUpdatedMs: Long = 0

    constructor() : super()

    /**
     * The defaults match the properties', and give the JSON adapter the defaults constructor it
     * uses when a key is absent.
     */
    constructor(
        offset: Long = 0,
        tasks: RealmDictionary<UserProgressTaskEntityRealm?> = realmDictionaryOf(),
        uid:String = "",
        id: String? = null,
        lastUpdatedMs: Long = 0
    ) : super() {
        this.offset = offset
        this.tasks = tasks
        this.uid = uid
        this.id = id
        this.lastUpdatedMs = lastUpdatedMs
    }

    /**
     * Copies the uid from the entity as text, whereas the companion from takes the uid as a
     * separate argument.
     */
    constructor(entity: UserProgressEntity) : this(
        offset = entity.offset,
        tasks = entity.tasks.mapValues { UserProgressTaskEntityRealm.from(it.value) }.toRealmDictionary(),
        uid = entity.uid.toString(),
        id = entity.id,
        lastUpdatedMs = entity.lastUpdatedMs
    )

    /**
     * requireNotNull throws IllegalArgumentException if any stored task value is null, and the uid
     * is not passed to the result.
     */
    fun toUserProgressEntity() = UserProgressEntity(
        offset = offset,
        tasks = tasks.mapValues { requireNotNull(it.value).toUserProgressTaskEntity() },
        lastUpdatedMs = lastUpdatedMs,
        id = id
    )

    companion object {
        // Uses the given uid instead of the one carried by the entity.
        fun from(entity: UserProgressEntity, uid: String): UserProgressEntityRealm =
            UserProgressEntityRealm(
                offset = entity.offset,
                tasks = entity.tasks.mapValues { UserProgressTaskEntityRealm.from(it.value) }.toRealmDictionary(),
                uid = uid,
                id = entity.id,
                lastUpdatedMs = entity.lastUpdatedMs
            )
    }
}
