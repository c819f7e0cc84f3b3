package com.lorberia.thrive.common

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

abstract class VMBaseDialogViewBindingFragment<M : ViewModel, B : ViewBinding> : BaseDialogViewBindingFragment<B>() {

    /**
     * The ViewModel is created on first bind and scoped to this fragment's own store.
     */
    final override fun onViewBound(savedInstanceState: Bundle?, binding: B) {
        bindViewModel(viewModelLazy.value, binding)
    }

    abstract fun bindViewModel(viewModel: M, binding: B)

    /**
     * getViewModelClass() is called during construction, so it must not read subclass fields.
     */
    private val viewModelLazy = createViewModelLazy(
        getViewModelClass().kotlin,
        { viewModelStore },
        extrasProducer = { defaultViewModelCreationExtras }
    )

    abstract fun getViewModelClass(): Class<M>

    /** This dialog's view model, made on first use. */
    val viewModel: M get() = viewModelLazy.value

    /** The view model of [modelClass] shared through the host activity, or null when detached. */
    fun <T : ViewModel> getParentViewModel(modelClass: Class<T>): T? = getViewModel(modelClass)
}
