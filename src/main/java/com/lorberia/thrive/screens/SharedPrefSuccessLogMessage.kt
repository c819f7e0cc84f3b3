/*
 * Returns a fixed log message for a successful user-progress load from shared preferences.
 */
package com.lorberia.thrive.screens

private object SharedPrefSuccessLogMessage : () -> String {
    override fun invoke(): String = "Splash getUserProgress success sharedPref"
}
