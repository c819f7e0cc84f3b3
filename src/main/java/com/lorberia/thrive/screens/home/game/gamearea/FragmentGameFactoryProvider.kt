/*
 * Returns the host activity's default ViewModel factory when invoked; requireActivity throws if
 * the fragment is not attached.
 */
package com.lorberia.thrive.screens.home.game.gamearea

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class FragmentGameFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
