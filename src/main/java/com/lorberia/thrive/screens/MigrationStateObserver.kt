/*
 * Watches the connectivity flow from the app data model. When connected it starts the migration,
 * and when offline it waits briefly, then shows a "No Internet" dialog to non-premium users.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.screens.home.DialogNoInternet
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

/**
 * Handles observing the migration state and showing a "No Internet" dialog if needed.
 */
suspend fun MigrationActivity.observeMigrationState() {
    val adm = ThriveApplication.getInstance().appDataModel
    // collectLatest cancels the block still running for an older value, so reconnecting within the
    // 2-second delay stops the dialog from appearing.
    adm.isConnected.collectLatest { migrationStatus ->
        if (migrationStatus) {
            this.migrate()
        } else {
            delay(2_000)
            if (!ThriveApplication.isPremiumUser()) {
                val holderActivity = this
                // The tag check keeps repeated offline signals from stacking a second dialog.
                val fragmentExists = supportFragmentManager.findFragmentByTag("NO_INTERNET_DIALOG") != null
                if (fragmentExists) {
                    return@collectLatest
                }
                val intentData = this.migrationKey
                DialogNoInternet.newInstanceWithProperties(
                    holderActivity,
                    "Migration",
                    mutableMapOf<String, Any?>("Migration keys" to intentData.migrationNeeded)
                ).show(supportFragmentManager, "NO_INTERNET_DIALOG")
            }
        }
    }
}
