/*
 * Singleton function object that returns a constant label text when invoked.
 */
package com.lorberia.thrive.data.repository.remote

internal object GetUserProgressMetaDataFlowOnErrorLabel : () -> String
    by { "getUserProgressMetaData flow onError" }
