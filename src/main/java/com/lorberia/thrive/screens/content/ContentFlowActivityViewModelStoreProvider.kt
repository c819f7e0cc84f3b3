/*
 * Returns the activity's ViewModelStore whenever invoked, which ties view models to that activity.
 */
package com.lorberia.thrive.screens.content

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ContentFlowActivityViewModelStoreProvider(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore
}
