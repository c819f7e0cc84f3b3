package com.lorberia.thrive.screens.home

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.BaseDialogViewBindingFragment
import com.lorberia.thrive.databinding.DialogOnboardingBinding
import com.lorberia.thrive.screens.home.game.gamearea.FragmentGame

/**
 * The mascot's welcome to the forest game: the title is typed out, the subtitle explains how trees
 * grow, and a tap anywhere closes it. Closing tells onDismissListener, or else the game that
 * opened it.
 */
class DialogViewBindingGameOnboarding : BaseDialogViewBindingFragment<DialogOnboardingBinding>() {

    interface OnDismissListener {
        fun onDismiss()
    }

    var onDismissListener: OnDismissListener? = null
    var game: FragmentGame? = null

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogOnboardingBinding
        get() = DialogOnboardingBinding::inflate

    override fun onViewBound(savedInstanceState: Bundle?, binding: DialogOnboardingBinding) {
        binding.subtitleText.text = getString(R.string.home_game_onboarding_subtitle)
        binding.titleText.startTyping(getString(R.string.home_game_onboarding_title))
        binding.contentLayout.setOnClickListener {
            if (binding.titleText.isTyping) binding.titleText.finishTyping() else dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (onDismissListener ?: game)?.onDismiss()
    }
}
