/*
 * Each time the connectivity flow emits true, this starts a user-data sync. collectLatest cancels
 * any sync still running when a new value arrives.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.dataOrNull
import kotlinx.coroutines.flow.collectLatest

/** Sync the user's data with the data on server
 */
internal suspend fun HomeViewModel.syncUserDataLaunch() =
    appDataModel.isConnected.collectLatest { startSyncData ->
        if (startSyncData) {
            // The returned data is dropped; only a no-internet failure is acted on, by posting it
            // app-wide.
            syncUserDataUseCase(BaseUseCase.Parameters())
                .doOnFailure { if (it == AtomException.NoInternetException) ThriveApplication.postNoInternetError(it) }
                .doOnSuccess { }
                .dataOrNull()
        }
    }
