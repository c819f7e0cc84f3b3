/*
 * Sets the multiplier of one day inside the user's progress metadata and saves it to Realm and
 * shared preferences. The Realm record is serialized with Moshi, the entry under dayCompletionMap
 * for the offset gets a "multiplier" key, and the JSON is parsed back into an entity stamped with
 * the current time. Other keys of that day's entry and all other days stay as they were. No write
 * happens when no record matches the uid.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntityRealm
import com.lorberia.thrive.store.SharedPrefManager
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query
import org.json.JSONArray
import org.json.JSONObject

internal class UpdateMultiplierAction(
	private val uid: String,
	private val offset: Int,
	private val multiplier: Float
) : (MutableRealm) -> Unit {
	override fun invoke(realm: MutableRealm) {
		val realmObject = realm
			.query<UserProgressMetaDataEntityRealm>("uid = $0", uid)
			.first()
			.find()
		val userProgressMetaDataEntity = realmObject?.toUserProgressMetaDataEntity()
		if (userProgressMetaDataEntity != null) {
			val jsonAdapter = MoshiConverter.getInstance().moshi.adapter(UserProgressMetaDataEntity::class.java)
			val json = jsonAdapter.toJson(userProgressMetaDataEntity)
			val jsonObject = JSONObject(json)
			// getJSONObject throws a JSONException when dayCompletionMap is absent or not an
			// object.
			val missedDaysJsonObject = jsonObject.getJSONObject("dayCompletionMap")

			// Offset 2 reads key "2"; a missing day starts as an empty entry.
			val offsetJsonObject = if (missedDaysJsonObject.has(offset.toString())) {
				missedDaysJsonObject.getJSONObject(offset.toString())
			} else {
				JSONObject()
			}
			// multiplier is a Float, so e.g. 1.5 at offset 2 ends up as
			// dayCompletionMap["2"]["multiplier"] = 1.5.
			when (val value: Any = multiplier) {
				is Map<*, *> -> offsetJsonObject.put("multiplier", JSONObject(value))
				is List<*> -> offsetJsonObject.put("multiplier", JSONArray(value))
				else -> offsetJsonObject.put("multiplier", value)
			}
			// Write the offset entry back into the day completion map
			when (offsetJsonObject) {
				is Map<*, *> -> missedDaysJsonObject.put(offset.toString(), JSONObject(offsetJsonObject))
				is List<*> -> missedDaysJsonObject.put(offset.toString(), JSONArray(offsetJsonObject))
				else -> missedDaysJsonObject.put(offset.toString(), offsetJsonObject)
			}
			when (missedDaysJsonObject) {
				is Map<*, *> -> jsonObject.put("dayCompletionMap", JSONObject(missedDaysJsonObject))
				is List<*> -> jsonObject.put("dayCompletionMap", JSONArray(missedDaysJsonObject))
				else -> jsonObject.put("dayCompletionMap", missedDaysJsonObject)
			}

			val updatedUserProgressEntity = MoshiConverter.getInstance()
				.convertFromJson(jsonObject.toString(), UserProgressMetaDataEntity::class.java)
				.apply { lastUpdatedMs = System.currentTimeMillis() }

			realm.upsert(UserProgressMetaDataEntityRealm.from(updatedUserProgressEntity))

			val mPreferencesManager = SharedPrefManager.getInstance()
			mPreferencesManager.saveUserProgress(updatedUserProgressEntity)
		}
	}
}
