package com.lorberia.thrive.common

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

abstract class VMBaseViewBindingFragment<VM : ViewModel, B : ViewBinding> : BaseViewBindingFragment<B>() {

    abstract fun getViewModelClass(): Class<VM>
    open fun bindViewModel(savedInstanceState: Bundle?, viewModel: VM, binding: B) {
        return

    }

    override fun onViewBound(savedInstanceState: Bundle?, binding: B) {
        bindViewModel(savedInstanceState, getViewModel(), binding)
    }

    override fun getScreenName(): String? = null

    /**
     * The store is chosen on first access. Sharing returns the activity's instance, which other
     * fragments also see, and requireActivity throws if the fragment is detached. The host
     * activity's factory (Hilt's, for the app's activities) builds the view model.
     */
    private val viewModelLazy = createViewModelLazy(
        getViewModelClass().kotlin,
        { if (shouldShareActivityViewModel()) requireActivity().viewModelStore else viewModelStore },
        extrasProducer = { defaultViewModelCreationExtras },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    /**
     * Only the first call counts, because the lazy caches the ViewModel.
     */
    open fun shouldShareActivityViewModel() = false

    fun getViewModel() = viewModelLazy.value
    @get:JvmName("viewModel") val viewModel: VM get() = viewModelLazy.value

}
