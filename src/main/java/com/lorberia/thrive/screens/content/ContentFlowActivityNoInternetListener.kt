/*
 * Handles the no-internet dialog's buttons. With recreateOnRetry set, retry recreates the activity
 * and cancel finishes it; otherwise both do nothing.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.screens.home.DialogNoInternet

class NoInternetDialogListener(
    private val activity: ContentFlowActivity,
    private val recreateOnRetry: Boolean
) : DialogNoInternet.OnClickListener {
    override fun onRetry() {
        if (recreateOnRetry) activity.recreate()
    }

    override fun cancel() {
        if (recreateOnRetry) activity.finish()
    }
}
