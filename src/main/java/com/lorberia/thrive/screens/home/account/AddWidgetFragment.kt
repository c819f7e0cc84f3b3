/*
 * Shows the first screen of the add-widget flow, with two buttons. Add widget replaces this
 * fragment with AddWidgetStepFragment in the shared widget_fragment_container and records that on
 * the back stack. No thanks dismisses the hosting bottom sheet, or pops the back stack when the
 * host is something else.
 */
package com.lorberia.thrive.screens.home.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.FragmentAddWidgetBinding

class AddWidgetFragment : Fragment() {
    private lateinit var binding: FragmentAddWidgetBinding

    companion object {
        const val initialValue = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentAddWidgetBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnAddWidget.setOnClickListener {
            parentFragmentManager.commit {
                // Reordering lets the manager optimise the replace and its back-stack record as
                // one operation.
                setReorderingAllowed(true)
                replace<AddWidgetStepFragment>(
                    R.id.widget_fragment_container,
                    null
                )
                // The entry is named after Fragment, not this class; it is what a later
                // popBackStack undoes.
                addToBackStack(Fragment::class.java.simpleName)
            }
        }
        binding.noThanks.setOnClickListener {
            // parentFragment is the sheet only when this fragment was added through the sheet's
            // child manager.
            if (parentFragment is AddWidgetBottomSheetFragment) {
                (parentFragment as AddWidgetBottomSheetFragment).dismiss()
            } else {
                parentFragmentManager.popBackStack()
            }
        }
    }


}
