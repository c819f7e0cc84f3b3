/*
 * Base for content fragments with a view model and a view binding. Subclasses cannot override
 * onCreateView, which fetches the view model, passes it with the saved state and the binding to
 * setupContent, and returns the binding's root view.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.lorberia.thrive.screens.content.ContentAudioFragmentViewModel
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

abstract class ContentVMBaseFragment<M : ViewModel, B : ViewBinding> : ContentBaseFragment() {

    private val bindingDelegate: FragmentViewBindingDelegate<B> =
        this.viewBinding(createBindingFactory())

    val binding: B by bindingDelegate

    /**
     * The getter is renamed to viewModel on the JVM so it does not clash with getViewModel below;
     * the field is set in onCreateView, and reading it earlier throws, which viewModelInstance
     * avoids.
     */
    @get:JvmName("viewModel") lateinit var viewModel: M

    fun getViewModel(): M = viewModel

    /** The view model once onCreateView has made it, null before. */
    val viewModelInstance: M? get() = if (::viewModel.isInitialized) viewModel else null

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // prepareViewModel runs after the provider is built and before get fetches the view model.
        viewModel = ViewModelProvider(this).also { prepareViewModel() }.get(
            ContentAudioFragmentViewModel::class.java as Class<M>
        )
        setupContent(savedInstanceState, viewModel, binding)

        return binding.root
    }

    abstract fun prepareViewModel()
    abstract fun setupContent(bundle: Bundle?, viewModel: M, binding: B)

    abstract fun createBindingFactory(): (LayoutInflater, ViewGroup?, Boolean) -> B
}
