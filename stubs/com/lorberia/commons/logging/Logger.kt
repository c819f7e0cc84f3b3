// Stand-in for com.lorberia.commons.logging (the maker's own logging library, not available): Logger writes to
// Timber and keeps errors as Crashlytics log lines when a FirebaseApp is initialised.
package com.lorberia.commons.logging

import timber.log.Timber

object Logger {
    @JvmStatic
    fun error(message: String, throwable: Throwable) {
        Timber.e(throwable, message)
        CrashLogger.crashlytics()?.log("$message: $throwable")
    }
}
