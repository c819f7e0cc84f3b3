/*
 * Starts the migration timer and logs the trigger. When user progress migration is flagged as
 * needed, it then resets the start time and fires the server-side progress migration in the
 * activity's lifecycle scope.
 */
package com.lorberia.thrive.screens

import androidx.lifecycle.lifecycleScope
import com.lorberia.thrive.ThriveApplication
import kotlinx.coroutines.launch

internal class GetUidAndMigrateUserProgressBlock(
    private val activity: MigrationActivity,
    private val uid: String,
) {
    suspend operator fun invoke() {
        activity.startTimer()
        // Logs the start time before the reset below, so the value comes from an earlier run or
        // from its default.
        activity.logMigrationEvent("migrationTriggered", activity.migrationStartTime)
        if (activity.migrationKey.migrationNeeded.contains(MigrationActivity.MigrationReason.USER_PROGRESS_MIGRATION)) {
            // Record migration start time
            activity.migrationStartTime = System.currentTimeMillis()
        }

        // launch returns at once, so invoke finishes before the migration does, and the job is
        // cancelled if the activity's lifecycle ends.
        activity.lifecycleScope.launch {
            (activity.applicationContext as ThriveApplication).userSetupCloudFunctionUseCase.migrateUserProgress(uid)
        }
    }
}
