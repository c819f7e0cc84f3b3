/*
 * Supplies the log text for the end of the med journeys migration.
 */
package com.lorberia.thrive.screens

internal object MigrateToMedJourneysEndMessage: () -> String {
    override fun invoke(): String {
        return "Migration migrateToMedJourneys end"
    }
}
