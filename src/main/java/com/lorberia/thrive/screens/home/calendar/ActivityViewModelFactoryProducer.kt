/*
 * Hands out the host activity's default ViewModel factory, so fragment code can build ViewModels
 * shared with that activity.
 */
package com.lorberia.thrive.screens.home.calendar

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProducer(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}
