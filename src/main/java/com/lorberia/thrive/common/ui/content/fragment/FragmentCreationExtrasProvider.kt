/*
 * Gives creation extras from a lazily resolved store owner, reading owner.value only when invoked;
 * owners without a default factory yield CreationExtras.Empty.
 */
package com.lorberia.thrive.common.ui.content.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class FragmentCreationExtrasProvider(
    private val owner: kotlin.Lazy<ViewModelStoreOwner>
) : kotlin.jvm.functions.Function0<CreationExtras> {

    private val function: (() -> CreationExtras?)? = null

    override fun invoke(): CreationExtras =
        function?.invoke() ?: owner.value.let { storeOwner ->
            if (storeOwner is HasDefaultViewModelProviderFactory) {
                storeOwner.defaultViewModelCreationExtras
            } else {
                // A plain ViewModelStoreOwner exposes no extras, so an empty set is returned
                // rather than failing.
                CreationExtras.Empty
            }
        }
}
