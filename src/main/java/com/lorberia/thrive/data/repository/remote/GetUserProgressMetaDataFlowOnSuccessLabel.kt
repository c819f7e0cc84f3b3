/*
 * Singleton function object; invoking it yields one fixed label string.
 */
package com.lorberia.thrive.data.repository.remote

internal object GetUserProgressMetaDataFlowOnSuccessLabel : () -> String
    by { "getUserProgressMetaData flow onSuccess" }
