/*
 * Lets the user pick dark mode On, Off or System default in a radio group. bindViewModel first
 * checks the button that matches the stored preference. It then listens for changes, saves each
 * new choice through Utils and calls onModeChanged. onStart styles the dialog window as a
 * full-width, dimmed panel.
 */
package com.lorberia.thrive.screens.home.account

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.DialogDarkModeBinding
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.home.HomeViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DarkModeDialog : Hilt_DarkModeDialog<HomeViewModel, DialogDarkModeBinding>() {

    companion object {
        const val initialValue = 0
    }

    /**
     * Callback run after each saved change; it does nothing unless replaced.
     */
    var onModeChanged: () -> Unit = {  }

    // Inflate the layout using View Binding
    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogDarkModeBinding get() = DialogDarkModeBinding::inflate

    override fun getViewModelClass() = HomeViewModel::class.java

    override fun bindViewModel(viewModel: HomeViewModel, binding: DialogDarkModeBinding) {
        val duration = binding.radioGroup
        // The preference has three states: null follows the system, true is on and false is off.
        when (Utils.getDarkModePreference()) {
            null -> duration.check(binding.buttonSystemDefault.id)
            true -> duration.check(binding.buttonOn.id)
            else -> duration.check(binding.buttonOff.id)
        }
        // The listener is attached after the initial check, so restoring the stored choice neither
        // writes it back nor calls onModeChanged.
        binding.radioGroup.setOnCheckedChangeListener { _, optionId ->
            val darkModePreference = when(optionId) {
                binding.buttonSystemDefault.id -> null
                binding.buttonOn.id -> true
                else -> false
            }
            Utils.setDarkModePreference(darkModePreference)
            onModeChanged()
        }

    }

    override fun onStart() {
        super.onStart()
        dialog!!.window?.let { window ->
            with(window) {
                attributes.apply {
                    windowAnimations = R.style.DialogUpDownAnimation
                }
                // Full width with wrapped height, so the dialog spans the screen and is only as
                // tall as its content.
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                // A null background drops the window's default frame so only the layout draws; the
                // dim flag with 0.5 darkens what lies behind by half.
                setBackgroundDrawable(null)
                setDimAmount(0.5f)
            }
        }
    }
}
