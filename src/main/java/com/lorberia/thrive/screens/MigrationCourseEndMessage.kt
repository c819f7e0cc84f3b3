/*
 * Supplies the course migration end log text, and can be used only within this file.
 */
package com.lorberia.thrive.screens

private object MigrationCourseEndMessage: () -> String {
    override fun invoke(): String {
        return "Migration courseMigration end"
    }
}
