package com.lorberia.thrive.data.repository.remote

/**
 * Invoking the object returns this fixed text for a failed read of the cached user progress.
 */
internal object CacheFailureLog : () -> String
    by { "getUserProgressMetaData cache failure" }
