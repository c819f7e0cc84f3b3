/*
 * Builds a Material alert from string resources: the quit button runs onQuit, and the stay button
 * only closes the dialog.
 */
package com.lorberia.thrive.screens.ritualsetup.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.atom.habit.meditation.mood.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Asks before the reminder flow is left unsaved; onQuit runs when the user quits. */
class DialogQuitReminder : DialogFragment() {

    /**
     * Assigned by the host after creation and held only in memory; when it is null, as in a
     * recreated dialog, quitting just closes the dialog.
     */
    var onQuit: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.quit_reminder_title)
            .setMessage(R.string.quit_reminder_message)
            .setPositiveButton(R.string.quit_reminder_quit) { _, _ -> onQuit?.invoke() }
            .setNegativeButton(R.string.quit_reminder_stay, null)
            .create()
}
