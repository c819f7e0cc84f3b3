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

        /** A fixed step of a timed flow, logged by its name. */
        fun logMessage(message: TimeMessage) {
            log { message.name }
        }

        /** Logs the message with the milliseconds passed since the application started. */
        inline fun log(message: () -> String) {
            Timber.tag("TimeLogger").d("%d ms: %s", getElapsedMillis(), message())
        }

        /** The same as log, for messages only wanted while debugging. */
        inline fun debugLog(message: () -> String) {
            log(message)
        }

        /**
         * Milliseconds since appStartTime: for example, start 1000 and now 4500 returns 3500.
         */
        fun getElapsedMillis(): Long {
            val startTime = ThriveApplication.getInstance().appStartTime.value
            return System.currentTimeMillis() - startTime
        }
    }

    enum class TimeMessage {
        JOURNEY_SWITCH_RUN_STARTED,
        JOURNEY_SWITCH_SET_ACTIVE_STARTED,
        JOURNEY_SWITCH_LOCAL_COMPLETION_CALLED,
        JOURNEY_SWITCH_AWAITED,
        JOURNEY_SWITCH_COMPLETED
    }
}
