/*
 * Builds a two-button Material alert from string resources; each button closes the dialog and
 * calls the matching listener method when a listener has been set.
 */
package com.lorberia.thrive.screens.ritualsetup.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.atom.habit.meditation.mood.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Asks before a reminder is deleted; the answer goes to the listener. */
class DialogDeleteReminder : DialogFragment() {

    interface OnClickListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Held only in this instance, not in arguments or saved state, so a recreated dialog has no
     * listener until one is set again.
     */
    private var listener: OnClickListener? = null

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.delete_reminder_title)
            .setMessage(R.string.delete_reminder_message)
            .setPositiveButton(R.string.delete_reminder_confirm) { _, _ -> listener?.onConfirm() }
            .setNegativeButton(R.string.delete_reminder_cancel) { _, _ -> listener?.onCancel() }
            .create()
}
