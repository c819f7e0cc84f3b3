package com.lorberia.thrive.screens.home.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.lorberia.thrive.common.BaseViewBindingFragment
import com.lorberia.thrive.common.utils.ActivityHelper
import javax.inject.Inject

/**
 * View-binding fragment of the home tabs with the host activity's view model. onCreate(state,
 * viewModel, binding) runs when the binding is made. A fragment that retains its state keeps its
 * view, and its binding, when the view is created again.
 */
abstract class HiltBaseVBFragment<VM : ViewModel, B : ViewBinding> : BaseViewBindingFragment<B>() {

    /** Set by the Hilt fragments' injectors. */
    @Inject
    lateinit var mActivityHelper: ActivityHelper

    abstract fun getViewModelClass(): Class<VM>

    val viewModel: VM by lazy { ViewModelProvider(requireActivity())[getViewModelClass()] }

    open fun shouldRetainState(): Boolean = false

    abstract fun onCreate(savedInstanceState: Bundle?, viewModel: VM, binding: B)

    private var retainedView: View? = null
    private var retainedBinding: B? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val kept = retainedView
        val keptBinding = retainedBinding
        if (shouldRetainState() && kept != null && keptBinding != null) {
            (kept.parent as? ViewGroup)?.removeView(kept)
            binding = keptBinding
            return kept
        }
        return super.onCreateView(inflater, container, savedInstanceState).also { retainedView = it; retainedBinding = binding }
    }

    override fun onViewBound(savedInstanceState: Bundle?, binding: B) {
        onCreate(savedInstanceState, viewModel, binding)
    }
}
