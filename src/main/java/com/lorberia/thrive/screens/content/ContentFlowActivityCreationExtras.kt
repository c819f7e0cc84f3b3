/*
 * Supplies the CreationExtras used when creating view models: the optional function's result when
 * one is set, or else the activity's default creation extras.
 */
package com.lorberia.thrive.screens.content

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ContentFlowActivityCreationExtras(
    private val activity: ComponentActivity
) : () -> CreationExtras {

    private val function: (() -> CreationExtras)? = null

    override fun invoke(): CreationExtras {
        return function?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
