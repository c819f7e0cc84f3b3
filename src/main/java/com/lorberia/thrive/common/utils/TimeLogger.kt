package com.lorberia.thrive.common.utils

import com.lorberia.thrive.ThriveApplication
import timber.log.Timber

interface TimeLogger {
    companion object {
        init {
            Timber.tag("TimeLogger")
        }

        // Logging is disabled: the message lambda is never invoked.
        inline fun logMessage(message: () -> Unit) {
        }

        /**
         * Milliseconds since appStartTime: for example, start 1000 and now 4500 returns 3500.
         */
        fun getElapsedMillis(): Long {
            val startTime = ThriveApplication.getInstance().appStartTime.value
            return System.currentTimeMillis() - startTime
        }
    }
}
