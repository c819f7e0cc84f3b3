/*
 * Returns the view model store of a lazily supplied owner, touching owner.value only when invoked
 * rather than at construction.
 */
package com.lorberia.thrive.common.ui.content.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class FragmentViewModelStoreProvider(
    private val owner: kotlin.Lazy<ViewModelStoreOwner>
) : kotlin.jvm.functions.Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore =
        owner.value.viewModelStore
}
