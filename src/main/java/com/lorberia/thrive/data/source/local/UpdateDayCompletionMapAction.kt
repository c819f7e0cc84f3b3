/*
 * Merges per-day values into the user's progress metadata stored in Realm and mirrors the result
 * to shared preferences. The Realm record for the uid is turned into an entity, serialized to JSON
 * with Moshi, edited as a JSONObject tree under dayCompletionMap, then parsed back into an entity.
 * The changed entity gets a new lastUpdatedMs, is upserted into Realm and saved through
 * SharedPrefManager. invoke takes a MutableRealm, so it has to run inside a Realm write
 * transaction.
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

internal class UpdateDayCompletionMapAction(
	private val uid: String,
	private val offset: Int,
	private val status: Map<String, Float>
) : (MutableRealm) -> Unit {
	override fun invoke(realm: MutableRealm) {
		// Only the first record matching uid is read; with no match the whole action does nothing.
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

			// The map is keyed by the offset as text, e.g. offset 3 uses key "3"; a missing day
			// starts as an empty entry.
			val offsetJsonObject = if (missedDaysJsonObject.has(offset.toString())) {
				missedDaysJsonObject.getJSONObject(offset.toString())
			} else {
				JSONObject()
			}
			// Each status pair is set on that day's entry, e.g. {"done": 1.0} at offset 3 sets
			// dayCompletionMap["3"]["done"] = 1.0 and keeps the other keys already there.
			status.forEach { (t, u) ->
				when (val value: Any = u) {
					is Map<*, *> -> offsetJsonObject.put(t, JSONObject(value))
					is List<*> -> offsetJsonObject.put(t, JSONArray(value))
					else -> offsetJsonObject.put(t, value)
				}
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
