/*
 * Clears the activity's exitPending flag after three seconds unless cancelled first.
 */
package com.lorberia.thrive.screens.home

import kotlinx.coroutines.delay

class ExitPendingReset(
    private val activity: HomeActivity
) {
    suspend operator fun invoke() {
        delay(3_000)
        activity.exitPending = false
    }
}
