/*
 * Singleton function object returning a single unchanging label string.
 */
package com.lorberia.thrive.data.repository.remote

internal object GetUserProgressMetaDataFlowStartLabel : () -> String
    by { "getUserProgressMetaData flow start" }
