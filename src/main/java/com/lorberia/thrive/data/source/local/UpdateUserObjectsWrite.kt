/*
 * Replaces the object list of one stored progress record. The record is read by id, copied into a
 * UserGameProgress and given the new list, then saved to shared preferences and upserted into
 * Realm.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.models.UserObject
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserGameProgressRealm
import com.lorberia.thrive.store.SharedPrefManager
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

/**
 * Holds the data source whose realm is queried, the record id and the new list; the update runs
 * only when invoked.
 */
class UpdateUserObjectsWrite(private val source: UserGameProgressLocalDataSource, private val userGameProgressId: String, private val userObjectsList: List<UserObject>) {

    /**
     * A missing id makes find() return null, so the chain stops and nothing is saved. The new list
     * replaces the old one wholesale rather than merging with it.
     */
    operator fun invoke(realm: MutableRealm) = source.realm.query<UserGameProgressRealm>("id == $0", userGameProgressId).first().find()?.let { UserGameProgress(it) }?.apply {
                // toMutableList makes a copy, so later edits to the caller's list don't reach the saved
                // progress.
                objects = userObjectsList.toMutableList()
        }?.let {
            SharedPrefManager.getInstance().saveUserGameProgress(it)
            realm.upsert(UserGameProgressRealm(it, true))
        }
}
