package com.lorberia.thrive.data.repository.remote

/**
 * Invoking the object returns this fixed text for the user progress saved to shared preferences.
 */
internal object SavedUserProgressLog : () -> String
    by { "getUserProgressMetaData saved user progress" }
