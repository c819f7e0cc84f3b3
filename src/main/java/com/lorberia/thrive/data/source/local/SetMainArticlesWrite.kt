/*
 * Sets the main article count for one day offset in a user's progress metadata, inside a Realm
 * write. It reads the first metadata record for the uid and serializes it with Moshi. The nested
 * dayCompletionMap is then edited as a JSONObject keyed by the offset string. The result is
 * converted back to an entity, its timestamp refreshed, then upserted and mirrored to shared
 * preferences. Without a metadata record nothing is written.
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

internal class SetMainArticlesWrite(
    private val uid: String,
    private val offset: Int,
    private val articles: Int
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        val metaDataEntity = realm.query<UserProgressMetaDataEntityRealm>(
            "uid = $0", uid
        ).first().find()?.toUserProgressMetaDataEntity()
        if (metaDataEntity != null) {
            val json = MoshiConverter.instance.moshi.adapter(UserProgressMetaDataEntity::class.java)
                .toJson(metaDataEntity)
            val jsonObject = JSONObject(json)
            // getJSONObject throws if the serialized entity has no dayCompletionMap object, which
            // aborts the whole write.
            val dayCompletionMapJSONObject = jsonObject.getJSONObject("dayCompletionMap")
            val dayJSONObject = if (dayCompletionMapJSONObject.has(offset.toString())) {
                dayCompletionMapJSONObject.getJSONObject(offset.toString())
            } else {
                JSONObject()
            }
            dayJSONObject.put("mainArticles", articles)
            // Putting the day back is needed when it was just created; for an existing day it
            // replaces the entry with the same object.
            dayCompletionMapJSONObject.put(offset.toString(), dayJSONObject)
            jsonObject.put("dayCompletionMap", dayCompletionMapJSONObject)
            val updatedMetaData = MoshiConverter.instance.convertFromJson(
                jsonObject.toString(),
                UserProgressMetaDataEntity::class.java
            )
            // Set after conversion so it overrides the timestamp carried through the JSON.
            updatedMetaData.lastUpdatedMs = System.currentTimeMillis()
            realm.upsert(UserProgressMetaDataEntityRealm.from(updatedMetaData))
            SharedPrefManager.instance.saveUserProgress(updatedMetaData)
        }
    }
}
