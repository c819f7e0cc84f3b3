/*
 * Supplies ViewModel creation extras for activity-scoped ViewModels, using the caller's producer
 * when one is given.
 */
package com.lorberia.thrive.screens.home.calendar

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProducer(
    private val fragment: Fragment,
    private val extrasProducer: (() -> CreationExtras)? = null
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // A null producer falls back to the host activity's default extras.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }

}
