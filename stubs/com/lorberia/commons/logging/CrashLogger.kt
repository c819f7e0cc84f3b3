// Stand-in for com.lorberia.commons.logging (the maker's own logging library, not available): CrashLogger
// writes to Timber and reports to Firebase Crashlytics when a FirebaseApp is initialised.
package com.lorberia.commons.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashLogger private constructor() {

    fun setUserEmail(email: String?) {
        crashlytics()?.setCustomKey("email", email.orEmpty())
    }

    fun setUserUID(uid: String) {
        crashlytics()?.setUserId(uid)
    }

    fun setIdentifier(identifier: String?) {
        crashlytics()?.setCustomKey("identifier", identifier.orEmpty())
    }

    companion object {
        private val shared by lazy { CrashLogger() }

        @JvmStatic
        fun getInstance(): CrashLogger = shared

        /** A handled error: logged and sent to Crashlytics as a non-fatal. */
        fun logException(throwable: Throwable) {
            Timber.e(throwable)
            crashlytics()?.recordException(throwable)
        }

        /** A note for the next crash report (Crashlytics log line), not a report of its own. */
        fun log(throwable: Throwable) {
            Timber.i(throwable)
            crashlytics()?.log(throwable.toString())
        }

        fun errorLog(throwable: Throwable) = logException(throwable)

        fun report(throwable: Throwable) = logException(throwable)

        fun reportCrash(throwable: Throwable) = logException(throwable)

        /** A warning: logged, and kept as a Crashlytics log line. */
        fun w(throwable: Throwable) {
            Timber.w(throwable)
            crashlytics()?.log(throwable.toString())
        }

        internal fun crashlytics(): FirebaseCrashlytics? = try {
            FirebaseCrashlytics.getInstance()
        } catch (_: IllegalStateException) {
            null
        } catch (_: NullPointerException) {
            null
        }
    }
}
