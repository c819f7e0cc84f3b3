/*
 * Shows a modal bottom sheet whose single button forwards clicks to a listener. onAttach looks for
 * the listener on the host context first and then on the parent fragment. If neither implements
 * the interface, the listener stays null and clicks do nothing. The binding is created in
 * onCreateView and used in onViewCreated, so it must not be touched before the view exists.
 */
package com.lorberia.thrive.screens.home.calendar

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.atom.habit.meditation.mood.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorberia.thrive.databinding.FirstArticleBottomSheetBinding

class FirstArticleBottomSheet : BottomSheetDialogFragment() {

    companion object

    var listener: FirstArticleBottomSheetListener? = null


    private lateinit var binding: FirstArticleBottomSheetBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = (context as? FirstArticleBottomSheetListener)
            ?: (parentFragment as? FirstArticleBottomSheetListener)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is built, because setStyle only affects
        // dialogs created after it is called.
        setStyle(STYLE_NORMAL, R.style.ModalBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FirstArticleBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        setCancelable(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            btnUnlockSecrets.setOnClickListener {
                listener?.onUnlockRequested()
            }
        }
    }


    interface FirstArticleBottomSheetListener {
        fun onUnlockRequested()
    }


}
