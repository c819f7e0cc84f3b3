package com.lorberia.thrive.screens.home

/**
 * Stage of the notification nudge on home, stored by name in SharedPrefManager. The nudge banner
 * shows only at SECOND_MED_DONE; NONE hides it.
 */
enum class NotificationNudgeStatus {
    NONE,
    SECOND_MED_DONE
}
