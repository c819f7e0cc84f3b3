/*
 * Runs the user progress migration step when the activity's migration key lists it. The step is
 * bracketed by start and end log messages and a start analytics event, and its outcome is recorded
 * in the shared progress map.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.helpers.AnalyticsManager

internal class MigrateProgressBlock(
    private val activity: MigrationActivity,
    private val progressMap: MutableMap<String, String>,
) {
    suspend operator fun invoke()  {
        // If progress migration is not needed, nothing is logged and the map stays unchanged.
        if (activity.migrationKey.migrationNeeded.contains(MigrationActivity.MigrationReason.USER_PROGRESS_MIGRATION)) {
            TimeLogger.logMessage { MigrationProgressStartMessage() }
            AnalyticsManager.run {
                trackEventWithProperties("migration_started", hashMapOf("Migration Key" to "USER_PROGRESS_MIGRATION"))
            }
            activity.startUserProgressMigration()
            // The entry is marked Success only after startUserProgressMigration returns; an
            // exception there skips this entry and the end log.
            progressMap["USER_PROGRESS_MIGRATION"] = "Success"
            TimeLogger.logMessage { MigrationProgressEndMessage() }
        }
    }
}
