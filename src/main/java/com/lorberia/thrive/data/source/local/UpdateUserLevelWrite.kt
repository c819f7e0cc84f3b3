/*
 * Loads a progress record by id and copies it into a plain UserGameProgress. It sets the level
 * number and level id on the copy, then saves the copy to shared preferences and upserts it
 * through the given MutableRealm.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserGameProgressRealm
import com.lorberia.thrive.store.SharedPrefManager
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

class UpdateUserLevelWrite(private val source: UserGameProgressLocalDataSource, private val userGameProgressId: String, private val levelNumber: Int, private val levelId: String) {

    /**
     * If no record has this id, find() returns null and the whole chain yields null, so neither
     * preferences nor Realm change.
     */
    operator fun invoke(realm: MutableRealm) = source.realm.query<UserGameProgressRealm>("id == $0", userGameProgressId).first().find()?.let { UserGameProgress(it) }?.apply {
                level = levelNumber
                levelID = levelId
        }?.let {
            // Preferences are written before the upsert, while still inside the write block.
            SharedPrefManager.getInstance().saveUserGameProgress(it)
            realm.upsert(UserGameProgressRealm(it, true))
        }
}
