/*
 * Reacts to one migration result. On success it stores the returned UTC offset, logs the elapsed
 * time, rebuilds cached state and restarts the process. On failure it offers a retry and reports
 * the error to analytics, and loading states do nothing.
 */
package com.lorberia.thrive.screens

import com.jakewharton.processphoenix.ProcessPhoenix
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.store.SharedPrefManager
import java.util.HashMap

/**
 * Handles the progress of the migration process.
 */
suspend fun MigrationActivity.handleMigrationProgress(progress: Result<out Any?>) {
    when (progress) {
        is Result.Success<*> -> {
            // Success data must be a Number, and any other type throws ClassCastException here.
            val initialUtcOffset = (progress.data as Number).toLong()
            this.stopAnimatation()
            SharedPrefManager.putLong(this, "PREF_INIT_UTC_OFFSET", initialUtcOffset)
            // Milliseconds since migrationStartTime, e.g. a start of 1000 and a current time of
            // 4500 log 3500.
            val elapsedTime = System.currentTimeMillis() - this.migrationStartTime
            this.logMigrationEvent("migrationSuccessful", elapsedTime)
            // Any failure in the cache rebuild is swallowed, so the process restart still happens.
            runCatching { this.invalidateCacheAndRebuildInstance() }
            // Restart the app process
            ProcessPhoenix.triggerRebirth(this)
        }
        is Result.Failure -> {
            val e = progress.exception
            this.showRetryDialog()
            // A null message becomes the text "null" instead of failing.
            val message = e.message.toString()
            // Analytics errors are swallowed, so a tracking fault can't disturb the retry dialog
            // that is already shown.
            try {
                val properties = HashMap<String, Any>()
                properties["Error"] = message
                properties["Reason"] = "Cloud function failed"
                AnalyticsManager.trackEventWithProperties("migrationFailed", properties)
            } catch (ex: Exception) {
            }
        }
        is Result.Loading.FromNetwork -> {
            // ignore
        }
        is Result.Loading.FromCache -> {
            // ignore
        }
    }
}
