/*
 * Returns the activity's default ViewModelProvider.Factory whenever invoked, so it can serve as a
 * factory-producing function.
 */
package com.lorberia.thrive.screens.content

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ContentFlowActivityViewModelFactory(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
