/*
 * Singleton function object whose invocation always returns the same label.
 */
package com.lorberia.thrive.data.repository.remote

internal object GetUserProgressMetaDataLabel : () -> String
    by { "getUserProgressMetaData" }
