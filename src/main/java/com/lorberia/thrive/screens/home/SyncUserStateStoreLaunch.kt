/*
 * Fetches the stored user state once and merges its entries into the shared StateStore.states map,
 * replacing values for existing keys. On a no-internet failure it posts the error and leaves the
 * map unchanged.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.ui.content.state.StateStore
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.domain.usecase.stateStore.GetStateStoreUseCase

internal suspend fun HomeViewModel.syncUserStateStoreLaunch() {
    getStateStoreUseCase(GetStateStoreUseCase.Params())
        .doOnFailure { if (it == AtomException.NoInternetException) ThriveApplication.postNoInternetError(it) }
        .doOnSuccess { stateStoreEntity ->
            StateStore.states.putAll(stateStoreEntity.userStateMap)
        }
}
