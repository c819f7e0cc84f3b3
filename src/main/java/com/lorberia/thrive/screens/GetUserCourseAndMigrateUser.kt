/*
 * Runs the course migration as an extension on the migration activity. It starts the timer, calls
 * the course migration use case, reports completion and elapsed time, rebuilds cached state and
 * then moves on to the progress migration.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.store.SharedPrefManager

internal suspend fun MigrationActivity.getUserCourseAndMigrateUser(): Result<Unit> {
    startTimer()
    logMigrationEvent("migrationTriggered", migrationStartTime)
    // The start time is reset after the trigger log, so the success log below measures only the
    // migrateUser and analytics calls.
    migrationStartTime = System.currentTimeMillis()
    (applicationContext as ThriveApplication).userSetupCloudFunctionUseCase.migrateUser()
    AnalyticsManager.trackEventWithProperties(
        "migration_completed", hashMapOf(
            "Migration Key" to "USER_COURSE_MIGRATION"
        )
    )
    // Example: a start of 1,000 and a current time of 4,500 log a duration of 3,500 ms.
    logMigrationEvent("migrationSuccessful", System.currentTimeMillis() - migrationStartTime)
    invalidateCacheAndRebuildInstance()
    // Progress migration starts only once course migration has returned, and success is returned
    // whenever no call above throws.
    startUserProgressMigration()
    SharedPrefManager.getInstance()
    return Result.success(Unit)
}
