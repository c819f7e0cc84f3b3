/*
 * Stores a user's favourite article and meditation tasks as a Realm object keyed by uid, and
 * converts it to and from the plain UserFavoriteEntity. Both directions keep the dictionary keys
 * and convert each task value through FavouriteTaskRealm.
 */
package com.lorberia.thrive.data.entity.favorites

import com.lorberia.thrive.common.realm.mapRealmValues
import com.lorberia.thrive.domain.model.favorites.FavouriteTaskRealm
import com.lorberia.thrive.models.BaseModelRealm
import io.realm.kotlin.ext.realmDictionaryOf
import io.realm.kotlin.ext.toRealmDictionary
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Every parameter has a default, so the class can also be built with no arguments.
 */
open class UserFavoriteEntityRealm(
    @PrimaryKey var uid: String = "",
    override var id: String? = null,
    var articleTasks: RealmDictionary<FavouriteTaskRealm> = realmDictionaryOf(),
    var meditationTasks: RealmDictionary<FavouriteTaskRealm> = realmDictionaryOf(),
    override var lastUpdatedMs: Long = 0L
) : BaseModelRealm() {

    /**
     * The task maps are passed on as new mutable maps, so later edits to them do not change these
     * dictionaries.
     */
    fun toEntity() = UserFavoriteEntity(
        uid,
        id,
        articleTasks.mapRealmValues { it.toEntity() }.toMutableMap(),
        meditationTasks.mapRealmValues { it.toEntity() }.toMutableMap(),
        lastUpdatedMs
    )

    companion object {
        // An empty task map in the entity gives an empty dictionary here.
        fun from(entity: UserFavoriteEntity): UserFavoriteEntityRealm =
            UserFavoriteEntityRealm(
                uid = entity.uid,
                id = entity.id,
                articleTasks = entity.articleTasks
                    .mapValues { FavouriteTaskRealm.fromEntity(it.value) }
                    .toRealmDictionary(),
                meditationTasks = entity.meditationTasks
                    .mapValues { FavouriteTaskRealm.fromEntity(it.value) }
                    .toRealmDictionary(),
                lastUpdatedMs = entity.lastUpdatedMs
            )
    }
}
