/*
 * Once a completion handler gets a null throwable, it starts a ten-second wait in the view model's
 * scope and stores that job as switchJourneyJob.
 */
package com.lorberia.thrive.screens.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class AssignNewJourneyCallback(
    private val viewModel: HomeViewModel,
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        // A non-null throwable returns at once, so no wait is started and switchJourneyJob keeps
        // its previous job.
        if (throwable != null) {
            return
        }

        viewModel.switchJourneyJob = viewModel.viewModelScope.launch {
            awaitAssignNewJourneyDelay()
        }
    }
}
