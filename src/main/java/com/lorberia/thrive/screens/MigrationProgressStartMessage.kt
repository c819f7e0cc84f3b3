/*
 * Supplies the log text that marks the start of progress migration.
 */
package com.lorberia.thrive.screens

internal object MigrationProgressStartMessage: () -> String {
    override fun invoke(): String {
        return "Migration progressMigration start"
    }
}
