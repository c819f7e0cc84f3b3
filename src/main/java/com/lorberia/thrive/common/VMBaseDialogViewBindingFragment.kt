package com.lorberia.thrive.common

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

abstract class VMBaseDialogViewBindingFragment<M : ViewModel, B : ViewBinding> : BaseDialogViewBindingFragment<B>() {

    /**
     * The ViewModel is created on first bind and scoped to this fragment's own store.
     */
    final override fun onViewBound(savedInstanceState: Bundle?, binding: ViewBinding) {
        bindViewModel(viewModelLazy.value, binding)
    }

    abstract fun bindViewModel(viewModel: ViewModel, binding: ViewBinding)

    /**
     * getViewModelClass() is called during construction, so it must not read subclass fields.
     */
    private val viewModelLazy = createViewModelLazy(
        getViewModelClass().kotlin,
        { viewModelStore },
        extrasProducer = { defaultViewModelCreationExtras }
    )

    abstract fun getViewModelClass(): Class<M>
}
