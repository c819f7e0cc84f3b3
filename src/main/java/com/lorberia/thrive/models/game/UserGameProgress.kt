package com.lorberia.thrive.models.game

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.models.BaseModel
import com.lorberia.thrive.models.UserObject
import kotlinx.parcelize.Parcelize

/**
 * The user's game state: owned objects, reward quantities by reward name, streaks by streak type,
 * level and the sapling's place. UserGameProgressRealm stores it field by field.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class UserGameProgress(
    var objects: MutableList<UserObject>? = null,
    var rewardQty: MutableMap<String, Long>? = null,
    var userStreaks: MutableMap<String, UserStreak>? = null,
    var level: Int = 0,
    var levelID: String? = null,
    var createdAtMs: Long = 0L,
    var updatedAtMs: Long = 0L,
    var xSaplingPos: Long = 0L,
    var ySaplingPos: Long = 0L,
    var subscriber: String = "",
    var saplingPlanted: Boolean = false,
    override var id: String? = null,
    var uid: String = ""
) : BaseModel(), Parcelable {

    /**
     * The stored copy read back: objects and streaks are kept there as JSON strings, and the
     * stored lastUpdatedMs is kept.
     */
    constructor(realm: UserGameProgressRealm) : this(
        objects = realm.objects.mapNotNull {
            MoshiConverter.instance.moshi.adapter(UserObject::class.java).fromJson(it)
        }.toMutableList(),
        rewardQty = realm.rewardQty.toMutableMap(),
        userStreaks = realm.userStreaks.mapNotNull { (type, json) ->
            json?.let { MoshiConverter.instance.moshi.adapter(UserStreak::class.java).fromJson(it) }?.let { type to it }
        }.toMap().toMutableMap(),
        level = realm.level,
        levelID = realm.levelID,
        createdAtMs = realm.createdAtMs,
        updatedAtMs = realm.updatedAtMs,
        xSaplingPos = realm.xSaplingPos,
        ySaplingPos = realm.ySaplingPos,
        subscriber = realm.subscriber,
        saplingPlanted = realm.saplingPlanted,
        id = realm.id,
        uid = realm.uid
    ) {
        lastUpdatedMs = realm.lastUpdatedMs
    }
}
