/*
 * Asks the user to open settings for overlay permission, as a dialog anchored to the bottom of the
 * screen. The host sets listener before showing it. The settings button calls the listener and
 * then dismisses, and the close button only dismisses. Window styling happens in onStart, once the
 * dialog's window exists.
 */
package com.lorberia.thrive.screens.home.alarm

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.DialogOverlayPermissionBinding

class DialogOverlayPermission : DialogFragment() {
    /**
     * Set in onCreateView; reading it before then throws.
     */
    private lateinit var binding: DialogOverlayPermissionBinding

    // manage listeners
    var listener: OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title feature has to be requested before any content is set, which is why it happens
        // right after the dialog is created.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogOverlayPermissionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onStart() {
        super.onStart()
        // In onStart a DialogFragment's dialog is expected to exist; the window itself may still
        // be null, so it is checked.
        val window = dialog!!.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            isCancelable = true
            window.attributes.windowAnimations = R.style.DialogUpDownAnimation
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Full width with height fitting the content, so on a transparent background the
            // dialog reads as a bottom panel.
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener {
            this.dismiss()
        }
        binding.gotoSettingsButton.setOnClickListener {
            // The listener runs before dismiss, while the fragment is still attached and listener
            // has not yet been cleared.
            listener?.onClick()
            this.dismiss()
        }
    }

    companion object

    /**
     * Implemented by the host to react when the user chooses to go to settings.
     */
    interface OnClickListener {
        fun onClick()
    }
}
