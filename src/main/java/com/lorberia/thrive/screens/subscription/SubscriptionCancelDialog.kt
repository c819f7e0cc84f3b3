package com.lorberia.thrive.screens.subscription

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.atom.habit.meditation.mood.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Explains that a subscription is cancelled in the store; "Manage" goes to the host fragment (or
 * activity), which opens the store's subscription page.
 */
class SubscriptionCancelDialog : DialogFragment() {

    interface DialogClickListener {
        fun onManageClicked()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.subscription_cancel_title)
            .setMessage(R.string.subscription_cancel_message)
            .setPositiveButton(R.string.subscription_cancel_manage) { _, _ ->
                ((parentFragment ?: activity) as? DialogClickListener)?.onManageClicked()
            }
            .setNegativeButton(R.string.subscription_cancel_keep, null)
            .create()
}
