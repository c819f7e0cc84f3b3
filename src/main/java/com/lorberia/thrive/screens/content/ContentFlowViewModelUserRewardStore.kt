/*
 * Supplies a lambda that returns UserRewardStore.getInstance() each time it is invoked.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.store.game.UserRewardStore

internal val ContentFlowViewModelUserRewardStore = { UserRewardStore.getInstance() }
