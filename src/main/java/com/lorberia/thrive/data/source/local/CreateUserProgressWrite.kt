/*
 * Saves a user's progress metadata to Realm and mirrors it to shared preferences, but only when no
 * record exists for the uid or the stored record is older.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntityRealm
import com.lorberia.thrive.store.SharedPrefManager
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

internal class CreateUserProgressWrite(
    private val userProgressMetaDataEntity: UserProgressMetaDataEntity
) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        val currentDocument = realm.query<UserProgressMetaDataEntityRealm>("uid = $0", userProgressMetaDataEntity.uid).first().find()
        if (currentDocument == null || currentDocument.lastUpdatedMs < userProgressMetaDataEntity.lastUpdatedMs) {
            realm.upsert(UserProgressMetaDataEntityRealm.from(userProgressMetaDataEntity).apply {
                // Replaces the stored timestamp with the current clock, so later comparisons use
                // write time rather than the incoming lastUpdatedMs.
                lastUpdatedMs = System.currentTimeMillis()
            }).also {
                // Shared preferences receive the incoming entity, with its original timestamp, and
                // only after the upsert call returns.
                SharedPrefManager.getInstance().saveUserProgressMetaData(userProgressMetaDataEntity)
            }
        } else null
    }
}
