/*
 * Uploads the current StateStore states for the signed-in Firebase user through the update use
 * case; only a no-internet failure is reported, and every other result is ignored.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.ui.content.state.StateStore
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.stateStore.UpdateStateStoreUseCase
import com.google.firebase.auth.FirebaseAuth

internal suspend fun ContentFlowViewModel.syncTaskResult() {
    // requireNotNull throws IllegalArgumentException when no user is signed in, so the use case is
    // never called in that case.
    updateStateStoreUseCase(UpdateStateStoreUseCase.Params(requireNotNull(FirebaseAuth.getInstance().uid), StateStore.states)).let {
        when (it) {
            is Result.Success -> {
            }
            is Result.Failure -> {
                if (it.exception is AtomException.NoInternetException)
                    ThriveApplication.postNoInternetError(it.exception)
            }
            is Result.Loading -> {
            }
        }
    }
}
