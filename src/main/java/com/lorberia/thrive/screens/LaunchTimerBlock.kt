/*
 * Acts as a migration timeout watchdog: after waiting one minute, it reports a timeout failure
 * with the elapsed time and shows the retry dialog.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.helpers.AnalyticsManager
import kotlinx.coroutines.delay

internal class LaunchTimerBlock(
    private val activity: MigrationActivity
) {
    suspend operator fun invoke() {
        // Cancelling the calling coroutine during this delay stops the timeout from firing.
        delay(60000L)
        val timeMigrating = "Migration took ${System.currentTimeMillis() - activity.migrationStartTime} ms"
        val errorMap = hashMapOf(
            "Error" to timeMigrating,
            "Reason" to "Time out"
        )
        try {
            AnalyticsManager.trackEventWithProperties("migrationFailed", errorMap)
        } catch (_: Exception) { }
        activity.showRetryDialog()
    }
}
