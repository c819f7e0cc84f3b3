/*
 * Passes non-null game progress to the activity's change handler and ignores null emissions
 * without any action.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.models.game.UserGameProgress

class UserGameProgressObserver(
    private val activity: HomeActivity
) : Function1<UserGameProgress?, Unit> {
    override fun invoke(it: UserGameProgress?) {
        it?.let {
            activity.onUserGameProgressChanged(it)
        }
    }
}
