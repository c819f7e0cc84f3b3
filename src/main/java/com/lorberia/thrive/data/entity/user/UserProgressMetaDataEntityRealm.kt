/*
 * Stores user progress metadata in Realm and converts it to and from UserProgressMetaDataEntity.
 * from turns each day's completion map into a JSON string and keeps the start date as epoch
 * milliseconds, while toUserProgressMetaDataEntity parses those strings back and rebuilds the
 * date.
 */
package com.lorberia.thrive.data.entity.user

import com.google.firebase.Timestamp
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.common.realm.toPlainMap
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.BaseModelRealm
import io.realm.kotlin.ext.realmDictionaryOf
import io.realm.kotlin.ext.toRealmDictionary
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.Date

@JsonClass(generateAdapter = true)
open class UserProgressMetaDataEntityRealm(
    var uid: String = "",
    // Each value is a per-day completion map serialized as JSON
    var dayCompletionMap: RealmDictionary<String> = realmDictionaryOf(),
    @PrimaryKey
    override var id: String? = "",
    override var lastUpdatedMs: Long = 0,
    var startDateMs: Long = 0,
    @Ignore
    var startDate: Timestamp = Timestamp(Utils.startOfDay(Date(startDateMs)))
) : BaseModelRealm() {

    companion object {
        /**
         * startDateMs takes the raw time of entity.startDate without start-of-day truncation.
         */
        fun from(entity: UserProgressMetaDataEntity): UserProgressMetaDataEntityRealm {
            return UserProgressMetaDataEntityRealm(
                uid = entity.uid,
                dayCompletionMap = entity.dayCompletionMap
                    .mapValues { parkingStatusEntry ->
                        MoshiConverter.getInstance().moshi.adapter(Map::class.java)
                            .toJson(parkingStatusEntry.value)
                    }.toRealmDictionary(),
                id = entity.id,
                lastUpdatedMs = entity.lastUpdatedMs,
                startDateMs = entity.startDate.toDate().time,
                startDate = entity.startDate
            )
        }
    }

    fun toUserProgressMetaDataEntity(): UserProgressMetaDataEntity {
        // Moshi decodes JSON numbers as Double, so a stored 1 returns as 1.0 and becomes 1.0f. A
        // JSON null fails requireNotNull, and a non-numeric value fails the Number cast.
        return UserProgressMetaDataEntity(
            uid = uid,
            dayCompletionMap = dayCompletionMap.toPlainMap { map ->
                @Suppress("UNCHECKED_CAST")
                (requireNotNull(MoshiConverter.getInstance().moshi.adapter(Map::class.java).fromJson(map)) as Map<String, Any>)
                    .mapValues { entry ->
                        (entry.value as Number).toDouble().toFloat()
                    }
            },
            startDate = Timestamp(Utils.startOfDay(Date(startDateMs))),
            id = id,
            lastUpdatedMs = lastUpdatedMs
        )
    }
}
