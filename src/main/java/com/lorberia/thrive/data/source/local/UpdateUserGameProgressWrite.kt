/*
 * Wraps one progress record as a write step that a caller runs by invoking it with the
 * MutableRealm of a write block.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserGameProgressRealm
import io.realm.kotlin.MutableRealm

class UpdateUserGameProgressWrite(private val userGameProgress: UserGameProgress) {
    operator fun invoke(realm: MutableRealm) = realm.upsert(UserGameProgressRealm(userGameProgress, true))
}
