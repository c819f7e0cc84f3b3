/*
 * Supplies a lambda that builds a new UserGameProgressStore on each call.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.store.game.UserGameProgressStore

internal val ContentFlowViewModelUserGameProgressStore = {
    UserGameProgressStore()
}
