/*
 * Stores a multiplier for one day offset in a user's progress metadata during a Realm write. It
 * follows the same path as SetMainArticlesWrite: read the first metadata for the uid, edit the
 * Moshi JSON, convert back, upsert and mirror to shared preferences. Here optJSONObject returns
 * the nested object held by the map, so edits land in jsonObject without putting dayCompletionMap
 * back. Nothing happens when the user has no metadata.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntityRealm
import com.lorberia.thrive.store.SharedPrefManager
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query
import org.json.JSONObject

internal class SetMultiplierWrite(
    private val uid: String,
    private val offset: Int,
    private val multiplier: Float
) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        val metaDataEntity = realm.query<UserProgressMetaDataEntityRealm>(
            "uid = $0", uid
        ).first().find()?.toUserProgressMetaDataEntity()
        if (metaDataEntity != null) {
            val json = MoshiConverter.instance.moshi.adapter(UserProgressMetaDataEntity::class.java)
                .toJson(metaDataEntity)
            val jsonObject = JSONObject(json)
            val dayCompletionMapJSONObject = jsonObject.getJSONObject("dayCompletionMap")
            // Like SetMainArticlesWrite, a day that has no entry yet gets a new one in the map.
            val dayJSONObject = dayCompletionMapJSONObject.optJSONObject(offset.toString())
                ?: JSONObject().also { dayCompletionMapJSONObject.put(offset.toString(), it) }
            // Only the multiplier key changes; other fields of that day, such as mainArticles, are
            // kept.
            dayJSONObject.put("multiplier", multiplier)
            val updatedMetaData = MoshiConverter.instance.convertFromJson(
                jsonObject.toString(),
                UserProgressMetaDataEntity::class.java
            )
            // Overrides whatever lastUpdatedMs came through the JSON with the write time.
            updatedMetaData.lastUpdatedMs = System.currentTimeMillis()
            realm.upsert(UserProgressMetaDataEntityRealm.from(updatedMetaData))
            SharedPrefManager.instance.saveUserProgress(updatedMetaData)
        }
    }
}
