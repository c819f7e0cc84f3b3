/*
 * Runs each migration step that the activity's migrationKey requests as concurrent child
 * coroutines, then reports the outcome and restarts the process. Each async block checks one
 * MigrationReason and, if it is present, wraps a viewModel call in start and completion analytics
 * events. It then records "Success" in a shared report map under the reason's name. awaitAll
 * suspends until all six blocks finish. If any block throws, awaitAll rethrows, so the final event
 * and the restart are skipped.
 */
package com.lorberia.thrive.screens

import com.jakewharton.processphoenix.ProcessPhoenix
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * The async blocks are children of this receiver scope, so cancelling the scope cancels any steps
 * that are still pending.
 */
suspend fun CoroutineScope.runMigrations(activity: MigrationActivity) {
    // Keys map reason names to "Success". A key appears only if its step ran to the end without
    // throwing.
    val migrationReport = mutableMapOf<String, String>()
    awaitAll(
        async { MigrateProgressBlock(activity, migrationReport)() },
        async {
            with(activity) {
                // This block sends migration_started and a matching migration_completed event.
                if (migrationKey.migrationNeeded.contains(MigrationActivity.MigrationReason.MEDITATION_MIGRATION)) {
                    TimeLogger.logMessage { "Migration meditation Started" }
                    AnalyticsManager.trackEventWithProperties("migration_started", mapOf("Migration Key" to "MEDITATION_MIGRATION"))
                    // This suspends until the migration returns. A throw here leaves no report
                    // entry and no completion event.
                    this.viewModel.migrateToMeditationJourneys()
                    migrationReport["MEDITATION_MIGRATION"] = "Success"
                    TimeLogger.logMessage { "Migration meditation ended" }
                    AnalyticsManager.trackEventWithProperties("migration_completed", mapOf("Migration Key" to "MEDITATION_MIGRATION"))
                }
            }
        },
        async {
            with(activity) {
                if (migrationKey.migrationNeeded.contains(MigrationActivity.MigrationReason.CACHE_EMPTY)) {
                    TimeLogger.logMessage { "Migration preCache Started" }
                    AnalyticsManager.trackEventWithProperties("migration_started", mapOf("Migration Key" to "CACHE_EMPTY"))
                    viewModel.preFetchCacheImp()
                    migrationReport["CACHE_EMPTY"] = "Success"
                    // The cache flag is cleared only after the prefetch returns, so a failed
                    // prefetch leaves it set.
                    SharedPrefManager.getInstance().isShouldCache = false
                    TimeLogger.logMessage { "Migration preCache ended" }
                    AnalyticsManager.trackEventWithProperties("migration_completed", mapOf("Migration Key" to "CACHE_EMPTY"))
                }
            }
        },
        async {
            with(activity) {
                if (migrationKey.migrationNeeded.contains(MigrationActivity.MigrationReason.RESET_CACHE)) {
                    TimeLogger.logMessage { "Migration resetCache Started" }
                    AnalyticsManager.trackEventWithProperties("migration_started", mapOf("Migration Key" to "RESET_CACHE"))
                    viewModel.resetCache()
                    // False is stored under SHOULD_RESET_LOCAL only after resetCache returns.
                    SharedPrefManager.saveBoolean(
                        SharedPrefManager.getInstance().context,
                        "SHOULD_RESET_LOCAL",
                        false
                    )
                    migrationReport["RESET_CACHE"] = "Success"
                    TimeLogger.logMessage { "Migration resetCache ended" }
                    AnalyticsManager.trackEventWithProperties("migration_completed", mapOf("Migration Key" to "RESET_CACHE"))
                }
            }
        },
        async {
            with(activity) {
                if (migrationKey.migrationNeeded.contains(MigrationActivity.MigrationReason.NOTIFICATION_CODE)) {
                    // This step and the linear journey step write no TimeLogger messages, only
                    // analytics events.
                    AnalyticsManager.trackEventWithProperties("migration_started", mapOf("Migration Key" to "NOTIFICATION_CODE"))
                    viewModel.migrateNotificationCode()
                    migrationReport["NOTIFICATION_CODE"] = "Success"
                    AnalyticsManager.trackEventWithProperties("migration_completed", mapOf("Migration Key" to "NOTIFICATION_CODE"))
                }
            }
        },
        async {
            with(activity) {
                if (migrationKey.migrationNeeded.contains(MigrationActivity.MigrationReason.LINEAR_JOURNEY)) {
                    AnalyticsManager.trackEventWithProperties("migration_started", mapOf("Migration Key" to "LINEAR_JOURNEY"))
                    viewModel.migrateLinearJourney()
                    migrationReport["LINEAR_JOURNEY"] = "Success"
                    AnalyticsManager.trackEventWithProperties("migration_completed", mapOf("Migration Key" to "LINEAR_JOURNEY"))
                }
            }
        }
    )
    // This lists every requested reason, including steps that recorded nothing in the report.
    AnalyticsManager.trackEventWithProperties("all_migration_concluded", mapOf("Migration Keys" to activity.migrationKey.migrationNeeded.map { it.name }))
    // ProcessPhoenix restarts the app process, so nothing placed after this call can be relied on
    // to run.
    ProcessPhoenix.triggerRebirth(activity)
}
