package com.lorberia.thrive.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * Fragment whose view is a view binding made by [inflater]. onViewBound runs in onCreateView,
 * right after inflation, so the binding is ready before onViewCreated.
 */
abstract class BaseViewBindingFragment<B : ViewBinding> : Fragment() {

    private var boundBinding: B? = null

    /** Inflated on first use when a subclass's own onCreateView reads it before this one runs. */
    var binding: B
        get() = boundBinding ?: inflater.invoke(layoutInflater, null, false).also { boundBinding = it }
        protected set(value) { boundBinding = value }

    abstract val inflater: (LayoutInflater, ViewGroup?, Boolean) -> B

    abstract fun onViewBound(savedInstanceState: Bundle?, binding: B)

    /** Compose views of the layout; they are disposed with the fragment's view. */
    open fun getRootViews(): List<View> = emptyList()

    open fun getScreenName(): String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = this.inflater.invoke(inflater, container, false)
        for (view in getRootViews()) {
            if (view is ComposeView) {
                view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            }
        }
        onViewBound(savedInstanceState, binding)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        boundBinding = null
    }

    /** The view model of [modelClass] shared through the host activity, or null when detached. */
    fun <VM : ViewModel> getViewModel(modelClass: Class<VM>): VM? =
        activity?.let { ViewModelProvider(it)[modelClass] }
}
