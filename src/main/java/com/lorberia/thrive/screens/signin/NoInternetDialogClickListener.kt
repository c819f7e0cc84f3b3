/*
 * Adapts a plain callback to the no-internet dialog's listener, running it on retry and ignoring
 * cancel.
 */
package com.lorberia.thrive.screens.signin

import com.lorberia.thrive.screens.home.DialogNoInternet

class NoInternetDialogClickListener(
    private val callback: () -> Unit
) : DialogNoInternet.OnClickListener {
    override fun cancel() {
        // Do nothing
    }

    override fun onRetry() {
        callback()
    }
}
