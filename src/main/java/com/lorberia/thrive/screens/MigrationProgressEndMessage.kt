/*
 * Supplies the log text that marks the end of progress migration.
 */
package com.lorberia.thrive.screens

internal object MigrationProgressEndMessage: () -> String {
    override fun invoke(): String {
        return "Migration progressMigration end"
    }
}
