package com.lorberia.thrive.screens.content

import com.lorberia.thrive.models.ritual.UserReminder
import com.lorberia.thrive.screens.ritualsetup.RitualFlowViewModel

internal suspend fun UserReminder.applyReminderEdit(activity: ContentFlowActivity) {
    // Loads this reminder into the ritual view model, then switches it to edit mode.
    activity.ritualFlowViewModel.let {
        it.setRitualObject(this)
        it.setMode(RitualFlowViewModel.Mode.EDIT)
    }
}

/** The collector of the flow screen's reminders: each one is loaded for editing. */
internal fun reminderCollector(activity: ContentFlowActivity): suspend (UserReminder) -> Unit =
    { reminder -> reminder.applyReminderEdit(activity) }
