/*
 * Reloads the stored progress record whose id matches the given progress, merges the reward
 * quantities into its map, then saves the result to preferences and upserts it.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserGameProgressRealm
import com.lorberia.thrive.store.SharedPrefManager
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query
import java.util.LinkedHashMap

/**
 * Only the id of userGameProgress is used; the stored record supplies every other field.
 */
class UpdateUserRewardWrite(private val source: UserGameProgressLocalDataSource, private val userGameProgress: UserGameProgress, private val rewardTypeQuantitiesMap: Map<String, Long>) {

    operator fun invoke(realm: MutableRealm) = source.realm.query<UserGameProgressRealm>("id == $0", userGameProgress.id).first().find()?.let { UserGameProgress(it) }?.apply {
                // putAll overwrites matching keys and keeps the rest: stored {coins=5, gems=2}
                // plus {coins=8} gives {coins=8, gems=2}, not 13 coins. A null map starts empty.
                rewardQty = (rewardQty ?: LinkedHashMap<String, Long>()).apply { putAll(rewardTypeQuantitiesMap) }
        }?.let {
            SharedPrefManager.getInstance().saveUserGameProgress(it)
            realm.upsert(UserGameProgressRealm(it, true))
        }
}
