/*
 * Supplies the log text for the start of the med journeys migration.
 */
package com.lorberia.thrive.screens

internal object MigrateToMedJourneysStartMessage: () -> String {
    override fun invoke(): String {
        return "Migration migrateToMedJourneys start"
    }
}
