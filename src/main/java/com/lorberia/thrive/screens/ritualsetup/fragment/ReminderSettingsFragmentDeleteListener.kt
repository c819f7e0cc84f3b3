/*
 * Handles the answer from DialogDeleteReminder: confirming asks the fragment's activity-scoped
 * view model to delete the reminder captured when this listener was built, and cancelling does
 * nothing.
 */
package com.lorberia.thrive.screens.ritualsetup.fragment

import com.lorberia.thrive.models.ritual.UserReminder
import com.lorberia.thrive.screens.ritualsetup.dialog.DialogDeleteReminder

class ReminderSettingsFragmentDeleteListener(
    private val fragment: ReminderSettingsFragment, private val reminder: UserReminder
) : DialogDeleteReminder.OnClickListener {
    override fun onConfirm() {
        this.fragment.viewModel.deleteReminder(
            this.fragment.requireActivity(),
            this.reminder
        )
    }

    override fun onCancel() {
    }
}
