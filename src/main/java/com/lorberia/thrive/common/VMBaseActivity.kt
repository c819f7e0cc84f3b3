/*
 * Adds a view binding and a shared error handler to the view-model activity. The subclass's
 * binding inflater fills the given container, and binding time may then observe the view model's
 * error stream before the typed view model and binding go to bindViews. Network errors raise a
 * no-internet dialog, while other errors raise a retry dialog and are reported to capture,
 * analytics and the crash log. The started flag is true only between onStart and onStop.
 */
package com.lorberia.thrive.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding
import com.brivania.sherlock.core.Sherlock
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.utils.isNetworkError
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.home.DialogNoInternet
import com.lorberia.thrive.screens.home.DialogViewBindingRetry
import com.lorberia.thrive.screens.home.HomeActivity
import java.util.concurrent.CancellationException

abstract class VMBaseActivity<VM : BaseViewModel, B : ViewBinding> : VMActivity<VM>(), DialogViewBindingRetry.OnClickListener, DialogViewBindingRetry.OnCloseListener, DialogNoInternet.OnClickListener {

    /**
     * Only inflateLayout sets this, so reading it before inflation has run throws.
     */
    lateinit var binding: B
        protected set
    var started = false
    protected open val observeErrors: Boolean = true

    @CallSuper
    override fun onStart() {
        super.onStart()
        started = true
    }

    @CallSuper
    override fun onStop() {
        super.onStop()
        started = false
    }


    final override fun onBindViewModel(savedInstanceState: Bundle?, viewModel: BaseViewModel) {
        if (shouldObserveErrors()) {
            getViewModel().errorLiveData.observe(this) { exception ->
                if (exception is CancellationException) return@observe

                // Null errors match neither branch, and a dialog is shown only when no fragment
                // already carries its tag, so repeated errors don't stack dialogs.
                if (exception != null && exception.isNetworkError()) {
                    if (supportFragmentManager.findFragmentByTag("NO_INTERNET_DIALOG") == null) {
                        val dialog = DialogNoInternet.newInstance(this@VMBaseActivity, javaClass.simpleName)
                        dialog.show(supportFragmentManager, "NO_INTERNET_DIALOG")
                    }
                } else if (exception != null) {
                    // This activity serves as both the click and the close listener; an instance
                    // that is already added just has its existing dialog shown again.
                    DialogViewBindingRetry.getInstance(this, this).let {
                        if (supportFragmentManager.findFragmentByTag("RETRY_DIALOG") == null) {
                            if (it.isAdded) {
                                it.dialog?.show()
                            } else {
                                it.show(supportFragmentManager, "RETRY_DIALOG")
                            }
                        }
                    }

                    Sherlock.capture(exception)
                    // The reason joins the message with the first stack frame, if there is one,
                    // prefixed by Code Line.
                    AnalyticsManager.trackEventWithProperties(
                        "sR_homeScreen_homeActivity", mapOf(
                            Pair(
                                "reason",
                                "${exception.message}${exception.stackTrace.firstOrNull()?.toString()?.let { "Code Line: $it" } ?: ""}"
                            ),
                            Pair("cause", exception.cause?.message ?: "no underlying cause"),
                            Pair("isInternetAvlbl", ThriveApplication.isInternetAvailable())
                        )
                    )
                    CrashLogger.w(AtomException.RetryDialogShown(exception, HomeActivity::class))
                    // Clearing the value stops LiveData from replaying this error to a later
                    // observer.
                    getViewModel().errorLiveData.postValue(null)
                }
            }
        }
        // The cast is unchecked; the value comes from getViewModel, whose type is VM.
        bindViews(viewModel as VM, binding)
    }


    open fun shouldObserveErrors() = observeErrors

    protected abstract fun provideViewModelClass(): Class<VM>
    protected abstract fun bindViews(viewModel: VM, binding: B)
    abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding

    final override fun getViewModelClass(): Class<VM> = provideViewModelClass()

    final override fun inflateLayout(layout: LinearLayout) {
        val bindingInflater = getBindingInflater()
        // Attach is true, so the inflated root is added to layout before being cast to B.
        binding = bindingInflater.invoke(layoutInflater, layout, true) as B
    }
}
