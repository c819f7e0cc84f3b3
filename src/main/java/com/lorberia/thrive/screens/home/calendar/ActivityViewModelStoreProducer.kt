/*
 * Returns the host activity's ViewModelStore, so the fragment's ViewModels live as long as the
 * activity.
 */
package com.lorberia.thrive.screens.home.calendar

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(private val fragment: Fragment) :
    Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }

}
