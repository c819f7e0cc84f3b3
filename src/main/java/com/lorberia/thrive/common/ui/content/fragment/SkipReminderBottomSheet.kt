/*
 * Shows a modal bottom sheet with two buttons, each forwarding its tap to a ClickListener and then
 * dismissing the sheet. The listener is resolved in onAttach from the host context first and then
 * the parent fragment, so either an activity or a parent fragment can receive the events. A
 * listener assigned before attach is overwritten there, and becomes null if neither host
 * implements the interface.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.atom.habit.meditation.mood.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorberia.thrive.databinding.SkipReminderBottomSheetBinding

class SkipReminderBottomSheet : BottomSheetDialogFragment() {

    interface ClickListener {
        fun onSetReminderClick()

        fun onSkipClick()
    }

    private lateinit var binding: SkipReminderBottomSheetBinding

    var clickListener: ClickListener? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        clickListener = context as? ClickListener
            ?: parentFragment as? ClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, for the bottom sheet
        // theme to take effect.
        setStyle(STYLE_NORMAL, R.style.ModalBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = SkipReminderBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        isCancelable = true
        // The dialog window only exists once the dialog is created, so the animation is set here
        // in onStart rather than in onCreate.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogUpDownAnimation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnSetReminder.setOnClickListener {
            clickListener?.onSetReminderClick()
            // The callback runs before dismiss, so the listener still sees the sheet attached when
            // it reacts.
            dismiss()
        }
        binding.btnSkip.setOnClickListener {
            clickListener?.onSkipClick()
            dismiss()
        }
    }

    companion object

}
