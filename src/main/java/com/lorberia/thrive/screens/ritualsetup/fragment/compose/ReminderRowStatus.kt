package com.lorberia.thrive.screens.ritualsetup.fragment.compose

/** Where a row of the reminder setup stands: not reached yet, being filled in, or filled in. */
enum class ReminderRowStatus {
    INACTIVE,
    CURRENT,
    COMPLETED
}
