/*
 * Sets one top-level property of the user's progress metadata to a new value and saves the result
 * to Realm and shared preferences. The stored record is serialized with Moshi into a JSONObject,
 * the property named by field is replaced, and the JSON is parsed back into an entity stamped with
 * the current time. Nothing is written when no record exists for the uid.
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

internal class UpdateFieldAction(
	private val uid: String,
	private val field: String,
	private val value: Any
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
			// Maps and lists are wrapped as JSONObject and JSONArray so they become nested JSON;
			// e.g. value 5 for field "streak" is stored as a plain number.
			when (value) {
				is Map<*, *> -> jsonObject.put(field, JSONObject(value))
				is List<*> -> jsonObject.put(field, JSONArray(value))
				else -> jsonObject.put(field, value)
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
