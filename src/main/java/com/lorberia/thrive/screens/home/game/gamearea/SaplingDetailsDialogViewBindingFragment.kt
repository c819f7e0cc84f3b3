package com.lorberia.thrive.screens.home.game.gamearea

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.BaseDialogViewBindingFragment
import com.lorberia.thrive.databinding.FragmentSaplingDialogBinding
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.forest.Tree

/**
 * Shows one tree's details with a meditate action. The host must assign onMeditateClickListener
 * before the dialog is dismissed, because onDismiss calls it and an unset lateinit throws.
 */
class SaplingDetailsDialogViewBindingFragment : BaseDialogViewBindingFragment<FragmentSaplingDialogBinding>() {
    lateinit var onMeditateClickListener: OnMeditateClickListener
    private var tree: Tree? = null

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSaplingDialogBinding
        get() = FragmentSaplingDialogBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when there are no arguments or no ARG_TREE entry. The name, description and
        // image then keep their layout defaults.
        tree = arguments?.getParcelable(ARG_TREE)
    }

    override fun onViewBound(bundle: Bundle?, binding: FragmentSaplingDialogBinding) {
        val dialog  = dialog
        if (dialog != null && dialog.window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onMeditateClickListener.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivCross.setOnClickListener { dismiss() }

        binding.btnMeditate.setButtonLabel(getString(R.string.meditate_to_grow))
        binding.btnMeditate.setOnClickListener {
            // Dismissing here also triggers the onDismiss override, so the listener gets both
            // onDismiss and onMeditate on this path. The host should not treat onDismiss alone as
            // a cancel.
            dismiss()
            onMeditateClickListener.onMeditate()
        }

        tree?.let {
            binding.tvTreeName.text = it.name
            binding.tvTreeDescription.text = it.desc
            // requireNotNull throws IllegalArgumentException if the tree has no largeSaplingURI.
            binding.ivTree.setImageDrawable(Utils.loadDrawableByName(requireContext(), requireNotNull(it.largeSaplingURI)))
        }
    }

    interface OnMeditateClickListener {
        fun onMeditate()
        fun onDismiss()
    }

    companion object {
        const val ARG_TREE = "tree"
    }
}
