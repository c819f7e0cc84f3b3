/*
 * Shows a centered, untitled, transparent dialog announcing a sunshine boost, with a progress view
 * and a description driven by a multiplier from the arguments. onCreateDialog drops the title bar
 * before any content is set. onStart sizes the window to 80% of screen width with a fade
 * animation, and onViewCreated fills the views and dismisses the dialog on claim.
 */
package com.lorberia.thrive.screens.reward.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.BaseDialogViewBindingFragment
import com.lorberia.thrive.databinding.DialogSunshineBoostBinding

class DialogSunshineBoost : BaseDialogViewBindingFragment<DialogSunshineBoostBinding>() {
    /**
     * Defaults to 1.5 and is overwritten from KEY_BOOST_MULTIPLIER whenever arguments exist, with
     * 1.5 again if the key is absent.
     */
    var boostMultiplier: Float = 1.5F
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // requestFeature must run before the dialog's content is added, which is why it sits
            // here rather than in onStart.
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        setCancelable(true)
        window?.apply {
            val width = (resources.displayMetrics.widthPixels * 0.8).toInt()
            setGravity(Gravity.CENTER)
            attributes.windowAnimations = R.style.DialogFadeAnimation
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            boostMultiplier = it.getFloat("KEY_BOOST_MULTIPLIER", 1.5F)
        }
        binding.sunshineProgress.setBoostMultiplier(boostMultiplier)
        // Floats are matched exactly: 2.0 and 3.0 get their own labels, and any other value, such
        // as 2.5, shows "1.5x".
        val multiplierText = when (boostMultiplier) {
            2.0F -> "2x"
            3.0F -> "3x"
            else -> "1.5x"
        }
        binding.tvDescription.text = getString(R.string.sunshine_description, multiplierText)
        binding.btnClaim.setOnClickListener {
            dismiss()
        }
    }


    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogSunshineBoostBinding
        get() = DialogSunshineBoostBinding::inflate

    /**
     * Empty; all view setup is done in onViewCreated instead.
     */
    override fun onViewBound(savedInstanceState: Bundle?, binding: DialogSunshineBoostBinding) {

    }

    companion object
}
