/*
 * Picks a view model factory for a lazily resolved owner, using the owner's own default factory
 * when it offers one and the fragment's otherwise.
 */
package com.lorberia.thrive.common.ui.content.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class FragmentViewModelFactoryProvider(
    private val fragment: Fragment,
    private val owner: kotlin.Lazy<ViewModelStoreOwner>
) : kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory =
        owner.value.let { factoryOwner ->
            if (factoryOwner is HasDefaultViewModelProviderFactory) {
                factoryOwner.defaultViewModelProviderFactory
            } else {
                // Fallback for an owner that is only a ViewModelStoreOwner; the fragment's default
                // factory is used in its place.
                fragment.defaultViewModelProviderFactory
            }
        }
}
