package com.lorberia.thrive.common

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction

/**
 * Base of the app's plain dialogs.
 */
abstract class BaseDialogFragment : DialogFragment() {

    /** Lets the dialog's window fill the screen, or wrap its content. */
    fun setFullscreen(fullscreen: Boolean) {
        val size = if (fullscreen) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.setLayout(size, size)
    }

    /** Adds this dialog in the caller's transaction and commits it, even after the state is saved. */
    fun showInTransaction(transaction: FragmentTransaction, tag: String?) {
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()
    }
}
