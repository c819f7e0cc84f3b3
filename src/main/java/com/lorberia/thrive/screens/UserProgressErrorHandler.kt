/*
 * Handles a failed user-progress load by logging it, adding the user-progress migration reason to
 * the view model and asking it to navigate to MigrationActivity.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.common.utils.TimeLogger
import timber.log.Timber

private class UserProgressErrorHandler(
    private val model: SplashScreenViewModel,
) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        // Only RuntimeException and its subclasses lead to migration, and any other exception is
        // ignored.
        if (it is RuntimeException) {
            TimeLogger.logMessage { "Splash getUserProgress failed" }
            Timber.d(it)
            model.migrationReasons.add(MigrationActivity.MigrationReason.USER_PROGRESS_MIGRATION)
            model.navigateTo(MigrationActivity::class.java)
        }
    }
}
