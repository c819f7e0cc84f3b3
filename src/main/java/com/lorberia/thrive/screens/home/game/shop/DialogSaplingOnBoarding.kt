/*
 * Shows a dialog that introduces the sapling queued to be planted next. It resolves the current
 * tree from the queued value in SharedPrefManager and the shop items held by
 * UpdateAndGetForestInfoUseCase, then fills the binding with that tree's small sapling image and
 * name. In onViewBound the dialog window gets a transparent background and no title. The single
 * button only dismisses the dialog.
 */
package com.lorberia.thrive.screens.home.game.shop

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.lorberia.thrive.common.BaseDialogViewBindingFragment
import com.lorberia.thrive.databinding.DialogSaplingOnboardingBinding
import com.lorberia.thrive.domain.usecase.usergame.UpdateAndGetForestInfoUseCase
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.forest.Tree
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.home.game.GameUtils
import com.lorberia.thrive.store.SharedPrefManager

class DialogSaplingOnBoarding() : BaseDialogViewBindingFragment<DialogSaplingOnboardingBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = requireNotNull(getViewModel(HomeViewModel::class.java)) as HomeViewModel
    }

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogSaplingOnboardingBinding
        get() = DialogSaplingOnboardingBinding::inflate

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null result skips filling the image and name, so those views keep their inflated
        // content.
        val currentTree: Tree? = GameUtils.findCurrentTree(
            SharedPrefManager.instance.currentQueueTree,
            UpdateAndGetForestInfoUseCase.shopItems
        )

        try {
            if (currentTree != null) {
                binding.tree.setImageDrawable(
                    Utils.loadDrawableByName(requireContext(), requireNotNull(currentTree.smallSaplingURI))
                )
                binding.treeName.text = currentTree.name
            }
        } catch (ignored: Throwable) {
            // Only these three exception types are swallowed, and they leave the image and name as
            // they were. For example, requireContext throws IllegalStateException when the
            // fragment is detached. Any other throwable propagates.
            if (ignored !is NullPointerException &&
                ignored !is UninitializedPropertyAccessException &&
                ignored !is IllegalStateException
            ) {
                throw ignored
            }
        }

        binding.showMe.setButtonLabel("Show me")
        binding.showMe.setOnClickListener {
            dismiss()
        }
    }

    override fun onViewBound(savedInstanceState: Bundle?, binding: DialogSaplingOnboardingBinding) {
        val dialog = dialog
        if (dialog != null && dialog.window != null) {
            // The transparent window background lets the layout's own shape show, rather than the
            // default dialog frame.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    interface OnDismissListener
}
