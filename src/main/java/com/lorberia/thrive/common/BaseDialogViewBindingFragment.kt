package com.lorberia.thrive.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.lorberia.thrive.store.SharedPrefManager
import javax.inject.Inject

/**
 * Dialog whose view is a view binding made by [inflater]. onViewBound runs in onCreateView,
 * right after inflation, so the binding is ready before onViewCreated.
 */
abstract class BaseDialogViewBindingFragment<B : ViewBinding> : BaseDialogFragment() {

    lateinit var binding: B
        protected set

    /** Set by the Hilt dialogs' injectors. */
    @Inject
    lateinit var sharedPrefManager: SharedPrefManager

    abstract val inflater: (LayoutInflater, ViewGroup?, Boolean) -> B

    abstract fun onViewBound(savedInstanceState: Bundle?, binding: B)

    open fun getScreenName(): String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = this.inflater.invoke(inflater, container, false)
        onViewBound(savedInstanceState, binding)
        return binding.root
    }

    /** The view model of [modelClass] shared through the host activity, or null when detached. */
    fun <VM : ViewModel> getViewModel(modelClass: Class<VM>): VM? =
        activity?.let { ViewModelProvider(it)[modelClass] }
}
