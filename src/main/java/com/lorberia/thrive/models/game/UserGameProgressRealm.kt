/*
 * Holds a user's game progress in a form Realm can store, with nested objects flattened to JSON
 * strings. The secondary constructor converts a UserGameProgress into this form. It encodes user
 * objects and streak values with Moshi adapters and puts reward quantities into a Realm
 * dictionary. Scalar fields carry over unchanged, and null source collections become empty Realm
 * collections.
 */
package com.lorberia.thrive.models.game

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.models.BaseModelRealm
import com.lorberia.thrive.models.UserObject
import io.realm.kotlin.ext.realmDictionaryOf
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmDictionary
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.annotations.PrimaryKey
import com.google.firebase.auth.FirebaseAuth

/**
 * Each instance built without an explicit uid takes its uid from FirebaseAuth at construction
 * time, not from stored data.
 */
@JsonClass(generateAdapter = true)
open class UserGameProgressRealm (

    var objects: RealmList<String> = realmListOf(),
    var rewardQty: RealmDictionary<Long> = realmDictionaryOf(),
    var userStreaks: RealmDictionary<String> = realmDictionaryOf(),
    var level: Int = 0,
    var levelID: String? = null,
    var createdAtMs: Long = 0L,
    var updatedAtMs: Long = 0L,
    var xSaplingPos: Long = 0L,
    var ySaplingPos: Long = 0L,
    var subscriber: String = "",
    var saplingPlanted: Boolean = false,

    @PrimaryKey
    override var id: String? = null,
    override var lastUpdatedMs: Long = 0L,
    var uid: String = requireNotNull(FirebaseAuth.getInstance().uid)

) : BaseModelRealm() {

    /**
     * With update set to true, lastUpdatedMs is set to the current wall-clock milliseconds;
     * otherwise it keeps the source's value. Because uid is passed explicitly here, the
     * FirebaseAuth default is not evaluated on this path. Streak keys stay the same and only the
     * values become JSON, so a map with one entry under "a" yields one string under "a".
     */
    constructor(userGameProgress: UserGameProgress, update: Boolean = false): this (
        objects = userGameProgress.objects
            ?.map {
               // Each UserObject becomes one JSON string, and map keeps list order, so the i-th
               // string encodes the i-th object.
               MoshiConverter.instance.moshi.adapter(UserObject::class.java).toJson(it)
            }
            ?.toRealmList()
            ?: realmListOf(),
        rewardQty = userGameProgress.rewardQty?.toRealmDictionary() ?: realmDictionaryOf(),
        userStreaks = userGameProgress.userStreaks?.mapValues { MoshiConverter.instance.moshi.adapter(UserStreak::class.java).toJson(it.value) }?.toRealmDictionary()
            ?: realmDictionaryOf(),
        level = userGameProgress.level,
        levelID = userGameProgress.levelID,
        createdAtMs = userGameProgress.createdAtMs,
        updatedAtMs = userGameProgress.updatedAtMs,
        xSaplingPos = userGameProgress.xSaplingPos,
        ySaplingPos = userGameProgress.ySaplingPos,
        subscriber = userGameProgress.subscriber,
        saplingPlanted = userGameProgress.saplingPlanted,
        id = userGameProgress.id,
        lastUpdatedMs = if (update) System.currentTimeMillis() else userGameProgress.lastUpdatedMs,
        uid = userGameProgress.uid
    )


}
