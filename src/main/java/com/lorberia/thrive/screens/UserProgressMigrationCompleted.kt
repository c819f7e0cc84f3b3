/*
 * Sends the completed event for user progress migration, tagged with its migration key; being
 * private, it can be used only within this file.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.helpers.AnalyticsManager

private object UserProgressMigrationCompleted: () -> Unit {
    override fun invoke() {
        AnalyticsManager.trackEventWithProperties(
            "migration_completed", hashMapOf(
                "Migration Key" to "USER_PROGRESS_MIGRATION"
            )
        )
    }
}
