package com.lorberia.thrive.screens.home.account.reminder

/**
 * A habit the daily reminders are grouped by; its title heads the habit's reminder list.
 */
enum class ReminderHabit(val title: String) {
    MEDITATION("Meditation")
}
