/*
 * Gives an activity one view model of a type the subclass names, created lazily in the activity's
 * own store, and passes it to the subclass when initialization runs.
 */
package com.lorberia.thrive.common

import android.os.Bundle
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelLazy

abstract class VMActivity<M : BaseViewModel> : BaseActivity() {

    final override fun onInitialize(savedInstanceState: Bundle?) {
        onBindViewModel(savedInstanceState, getViewModel())
    }

    /**
     * Just such that you don't have to override this method unnecessarily
     */
    override fun inflateLayout(layout: LinearLayout) = Unit

    abstract fun getViewModelClass(): Class<M>
    abstract fun onBindViewModel(savedInstanceState: Bundle?, viewModel: BaseViewModel)

    /**
     * This is built while the activity is constructed, so getViewModelClass must not read subclass
     * fields; the instance itself is made only on the first value access.
     */
    private val viewModelLazy = ViewModelLazy(
        getViewModelClass().kotlin,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )
    fun getViewModel(): M = viewModelLazy.value
    @get:JvmName("viewModel") val viewModel: M get() = viewModelLazy.value
}
