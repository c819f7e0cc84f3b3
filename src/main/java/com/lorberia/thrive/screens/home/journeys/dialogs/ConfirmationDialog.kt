/*
 * Shows a centred confirmation pop-up with a header, an optional sub-header and up to two buttons,
 * and reports the user's choice to an optional listener. newInstance fills in the texts, icons and
 * listener on a fresh instance. onStart then sizes the window, and onViewCreated logs an
 * impression event, binds the texts and icons, and wires up the buttons. Each button click first
 * dismisses the dialog and then calls the matching listener method. An empty sub-header or button
 * text hides that view.
 */
package com.lorberia.thrive.screens.home.journeys.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.BaseDialogViewBindingFragment
import com.lorberia.thrive.databinding.DialogConfirmationBinding
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils

class ConfirmationDialog : BaseDialogViewBindingFragment<DialogConfirmationBinding>() {

    interface onConfirmationClicked {
        fun onNegativeClicked()
        fun onPositiveClicked()

    }

    /**
     * Null when newInstance was given null; button clicks then only close the dialog.
     */
    private var listener: onConfirmationClicked? = null

    /**
     * These must be set through newInstance before the view is created. A dialog recreated
     * without them closes in onViewCreated.
     */
    lateinit var headerText: String
    lateinit var subHeaderText: String
    lateinit var positiveButtonText: String
    lateinit var pathName: String
    lateinit var negativeButtonText: String
    /**
     * Stays 0 when the caller passes no icon, and is handed to setButtonIcon as is.
     */
    var positiveButtonIcon: Int = 0
    var negativeButtonIcon: Int = 0
    var isLoading = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(true)
        // requestFeature has to run before content is added to the window, which is why it is
        // called here rather than once the view exists.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    /**
     * Treats a cancel, which setCancelable(true) allows, as a plain dismiss: no listener method is
     * called, so the caller gets no callback for it.
     */
    override fun onCancel(dialog: DialogInterface) {
        dismiss()
    }

    companion object {
        /**
         * The first argument is stored as pathName, which only feeds the analytics event, while
         * bodyText becomes the visible header. For example, newInstance("Calm", "Switch path?",
         * "", ...) shows "Switch path?" with no sub-header and logs pathName "Calm".
         */
        fun newInstance(
            headerText: String,
            bodyText: String,
            subBodyText: String,
            positiveButtonText: String,
            negativeButtonText: String,
            positiveButtonIcon: Int = 0,
            negativeButtonIcon: Int = 0,
            onConfirmationClicked: onConfirmationClicked?
        ): ConfirmationDialog {
            val dialog = ConfirmationDialog()
            dialog.pathName = headerText
            dialog.headerText = bodyText
            dialog.subHeaderText = subBodyText
            dialog.positiveButtonText = positiveButtonText
            dialog.negativeButtonText = negativeButtonText
            dialog.listener = onConfirmationClicked
            dialog.positiveButtonIcon = positiveButtonIcon
            dialog.negativeButtonIcon = negativeButtonIcon
            return dialog
        }
    }

    override fun onStart() {
        // super.onStart() shows the dialog, so the window changes below are applied to a live
        // window.
        super.onStart()
        dialog?.window?.apply {
            // For example, a screen 1080 px wide gives (1080 * 0.85).toInt() = 918 px; the height
            // wraps the content.
            val width = (resources.displayMetrics.widthPixels * 0.85).toInt()
            setGravity(Gravity.CENTER)
            attributes.windowAnimations = R.style.DialogFadeAnimation
            // A transparent drawable replaces the default window background, so only the inflated
            // layout is drawn.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogConfirmationBinding get() {
        return { layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            b: Boolean ->
            DialogConfirmationBinding.inflate(layoutInflater, parent, b)
        }
    }

    override fun onViewBound(savedInstanceState: Bundle?, binding: DialogConfirmationBinding) {
        isLoading = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated by the system (after a rotation, say) without newInstance, it has neither its
        // texts nor its listener, so it closes.
        if (!::headerText.isInitialized) {
            dismiss()
            return
        }

        // Logged every time the view is created with its texts set, for example {pathName=Calm,
        // headerText=Switch path?}.
        val impressionMap = mapOf(
            "pathName" to pathName,
            "headerText" to headerText
        )
        AnalyticsManager.trackEventWithProperties("pU_pathsScreen_pathSwitchConfirmPopUp", impressionMap)

        // Both buttons get 65% of the screen width; their layoutParams are changed in place before
        // the view is first laid out.
        binding.btnPositive.layoutParams.width = Utils.percentOfScreenWidth(0.65)
        binding.btnPositive.setBackground(R.drawable.button_journeypath_dialog_positive)
        binding.btnPositive.setButtonLabel(positiveButtonText)
        binding.tvSubHeader.text = subHeaderText
        binding.tvHeader.text = headerText
        binding.btnPositive.setButtonIcon(positiveButtonIcon)
        binding.btnNegative.setButtonIcon(negativeButtonIcon)
        binding.btnNegative.setButtonLabel(negativeButtonText)
        binding.btnNegative.setBackground(R.drawable.button_journeypath_dialog_negative)
        binding.btnNegative.layoutParams.width = Utils.percentOfScreenWidth(0.65)

        // dismiss() runs before the callback, so the dialog is already closing when the listener
        // acts.
        binding.btnNegative.setOnClickListener {
            dismiss()
            listener?.onNegativeClicked()
        }

        binding.btnPositive.setOnClickListener {
            dismiss()
            listener?.onPositiveClicked()
        }

        // GONE removes the view from the layout entirely; an empty button text hides that button
        // even if an icon was given.
        if (subHeaderText.isEmpty()) {
            binding.tvSubHeader.visibility = View.GONE
        }
        if (positiveButtonText.isEmpty()) {
            binding.btnPositive.visibility = View.GONE
        }
        if (negativeButtonText.isEmpty()) {
            binding.btnNegative.visibility = View.GONE
        }
    }
}
