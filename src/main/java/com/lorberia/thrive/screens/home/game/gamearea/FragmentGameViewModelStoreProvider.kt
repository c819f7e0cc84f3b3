/*
 * Returns the host activity's ViewModelStore, so ViewModels kept there are shared with the
 * activity and outlive the fragment.
 */
package com.lorberia.thrive.screens.home.game.gamearea

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class FragmentGameViewModelStoreProvider(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
