package com.lorberia.thrive.screens.home.game.gamearea

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.Point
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
 * Shows one tree's details with a meditate action. The host assigns onMeditateClickListener; a
 * dialog the game opened without one answers through the game (see onCreate).
 */
class SaplingDetailsDialogViewBindingFragment : BaseDialogViewBindingFragment<FragmentSaplingDialogBinding>() {
    lateinit var onMeditateClickListener: OnMeditateClickListener
    private var tree: Tree? = null

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSaplingDialogBinding
        get() = FragmentSaplingDialogBinding::inflate

    /** Lets the dialog fill the screen instead of wrapping its content. */
    var isFullScreen = false

    /** Shown over the forest during the onboarding: closed only through its own buttons. */
    var isOnboardingOverlayView = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments?.getBoolean(ARG_FROM_ONBOARDING) == true) isOnboardingOverlayView = true
        isCancelable = !isOnboardingOverlayView
        // A dialog the game opened without a listener answers through the game itself.
        if (!::onMeditateClickListener.isInitialized) {
            val game = parentFragment as? FragmentGame
                ?: parentFragmentManager.fragments.firstOrNull { it is FragmentGame } as? FragmentGame
            game?.let { onMeditateClickListener = FragmentGameSeedClick(it, hashMapOf("treeName" to arguments?.getParcelable<Tree>(ARG_TREE)?.name)) }
        }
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

    override fun onStart() {
        super.onStart()
        setFullscreen(isFullScreen)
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
        const val ARG_TREE_POSITION = "tree_position"
        const val ARG_FROM_ONBOARDING = "from_onboarding"

        /**
         * The details of tree, which stands at position in the forest; fromOnboarding marks the
         * dialog the onboarding opens.
         */
        fun newInstance(tree: Tree, position: Point?, fromOnboarding: Boolean) =
            SaplingDetailsDialogViewBindingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_TREE, tree)
                    putParcelable(ARG_TREE_POSITION, position)
                    putBoolean(ARG_FROM_ONBOARDING, fromOnboarding)
                }
            }
    }
}
