package com.lorberia.thrive.helpers

/**
 * App-wide constants of the helpers.
 */
object AtomConstants {
    /** The channel the daily reminders are posted on (see CustomFirebaseMessagingService). */
    const val DEFAULT_CHANNEL_ID = "reminder_notification"
}
