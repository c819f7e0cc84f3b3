package com.lorberia.thrive.inapp.update

import android.app.Activity
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.install.InstallState
import java.lang.ref.WeakReference

/**
 * In-app update flow of the Play store: checks for an update, starts it, follows its install
 * state and offers the snackbar that asks to restart.
 */
interface InAppUpdateHelper {

    fun isUpdateAvailable(onInCompatible: (Boolean) -> Unit, autoTrigger: Boolean)

    fun triggerInAppUpdate()

    fun onStateUpdate(installState: InstallState)

    fun attachActivity(activity: WeakReference<Activity>)

    fun getUpdateSnackBar(message: String, actionText: String?, onActionClick: () -> Unit): Snackbar?
}
