/*
 * Shows a fixed title and message from string resources with one OK button that closes the dialog
 * and reports nothing back.
 */
package com.lorberia.thrive.screens.signin

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.atom.habit.meditation.mood.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Tells the user that no account exists for the sign-in they used. */
class UserNotFoundDialog : DialogFragment() {
    /**
     * Built from resources each time, so a recreated dialog shows the same text.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.user_not_found_title)
            .setMessage(R.string.user_not_found_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
