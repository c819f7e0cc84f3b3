package com.lorberia.thrive.common

import android.app.ProgressDialog
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lorberia.thrive.common.utils.ActivityHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Base of the app's activities. onCreate sets a vertical LinearLayout as the content view, lets the
 * subclass fill it (inflateLayout), then calls onInitialize and initializeContent. It also answers
 * the retry and no-internet dialogs: retrying restarts the screen, cancelling closes it.
 */
@AndroidEntryPoint
abstract class BaseActivity : Hilt_BaseActivity() {

    @Inject
    lateinit var mActivityHelper: ActivityHelper

    private var loadingDialog: ProgressDialog? = null

    abstract fun onInitialize(savedInstanceState: Bundle?)

    abstract fun inflateLayout(layout: LinearLayout)

    /** Runs after onInitialize, once the layout is bound. */
    open fun initializeContent() = Unit

    open fun requiresAuth(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        setContentView(
            layout,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        inflateLayout(layout)
        onInitialize(savedInstanceState)
        initializeContent()
    }

    /** Restarts the screen; retry actions lead here. */
    open fun onRestartRequested() {
        recreate()
    }

    /** DialogNoInternet's retry. */
    open fun onRetry() = onRestartRequested()

    /** DialogNoInternet's cancel. */
    open fun cancel() = finish()

    /**
     * DialogViewBindingRetry's retry. SignInActivity also calls it from onDestroy: a screen being destroyed
     * (finishing, or being recreated) asks for nothing more.
     */
    open fun onRetry2() {
        if (!isDestroyed) onRestartRequested()
    }

    /** DialogViewBindingRetry's close. */
    open fun onCancel() = finish()

    open fun onClearCacheAndRetry() = onRestartRequested()

    fun showLoadingDialog(message: String) {
        val dialog = loadingDialog ?: ProgressDialog(this).also {
            it.setCancelable(false)
            loadingDialog = it
        }
        dialog.setMessage(message)
        if (!isFinishing && !dialog.isShowing) dialog.show()
    }

    fun hideLoadingDialog() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onDestroy() {
        hideLoadingDialog()
        loadingDialog = null
        super.onDestroy()
    }

    /** Data a screen is started with, passed as a Parcelable extra. */
    abstract class BaseIntentData : Parcelable
}
