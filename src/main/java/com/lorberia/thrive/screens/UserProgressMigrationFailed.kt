/*
 * Sends the failed event for user progress migration, tagged with the migration key and with the
 * Exception object itself as the reason; it can be used only within this file.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.helpers.AnalyticsManager

private object UserProgressMigrationFailed: (Exception) -> Unit  {
    override fun invoke(it: Exception) {
        AnalyticsManager.trackEventWithProperties(
            "migration_failed", hashMapOf(
                "Migration Key" to "USER_PROGRESS_MIGRATION",
                "Reason" to it
            )
        )
    }
}
