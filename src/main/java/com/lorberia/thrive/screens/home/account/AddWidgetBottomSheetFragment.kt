/*
 * Shows the add-widget flow in a bottom sheet. The sheet style is set before the dialog is built.
 * The layout holds widget_fragment_container, and on first creation an AddWidgetFragment is placed
 * there through the child fragment manager. The child fragments then swap each other inside that
 * container and reach this sheet through parentFragment to dismiss it.
 */
package com.lorberia.thrive.screens.home.account

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import com.atom.habit.meditation.mood.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorberia.thrive.databinding.DialogAddWidgetBinding

class AddWidgetBottomSheetFragment() : BottomSheetDialogFragment() {
    private lateinit var binding: DialogAddWidgetBinding

    companion object {
        const val initialValue = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(DialogInterface.OnShowListener { })

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before onCreateDialog builds the dialog, or the
        // WidgetBottomSheet theme does not reach the dialog.
        setStyle(STYLE_NORMAL, R.style.WidgetBottomSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is assigned here and its root becomes the sheet content, which must contain
        // widget_fragment_container for the child transaction below.
        binding = DialogAddWidgetBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The intro is added only on first creation; a restored child fragment is kept. The child
        // manager makes this sheet the children's parentFragment.
        if (savedInstanceState == null) {
            childFragmentManager.commit {
                replace(
                    R.id.widget_fragment_container,
                    AddWidgetFragment(),
                    null,
                )
            }
        }
    }



}
