/*
 * Runs Google Play in-app updates from one process-wide object. attachActivity creates the
 * AppUpdateManager once and registers this object as its install-state listener. isUpdateAvailable
 * either reports a flexible update to the caller or starts a forced one, and triggerInAppUpdate
 * launches the Play flow from the held activity. onStateUpdate then moves the updateDownloading
 * and updateDownloaded flags and chooses between finishing the install, showing a snackbar or
 * restarting the process. attachActivity must run first, or the update-info calls return without
 * doing anything.
 */
package com.lorberia.thrive.inapp.update

import android.app.Activity
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.atom.habit.meditation.mood.BuildConfig
import com.atom.habit.meditation.mood.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.jakewharton.processphoenix.ProcessPhoenix
import com.lorberia.commons.logging.Logger
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseActivity
import com.lorberia.thrive.helpers.AnalyticsManager
import java.lang.ref.WeakReference
import timber.log.Timber

/**
 * Being an object, all of its flags and the manager are shared by every activity that attaches.
 */
object InAppUpdateHelperImpl: InAppUpdateHelper, InstallStateUpdatedListener {

    /**
     * Created lazily in attachActivity from the application context and then kept for the life of
     * the process.
     */
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * Weak so this object does not keep a destroyed activity alive; getActivity yields null once
     * it is collected.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Set by the two show methods and cleared when the attached activity reaches ON_DESTROY.
     */
    var updateSnackbar: Snackbar? = null

    // Update mode
    var updateDownloaded = false
    /**
     * Set on the first DOWNLOADING status, so later progress callbacks are ignored and doOnResume
     * can show the downloading snackbar again.
     */
    var updateDownloading = false
    /**
     * Holds the type last passed to startUpdateFlowForResult; IMMEDIATE suppresses the downloading
     * snackbar.
     */
    private var updateType = AppUpdateType.FLEXIBLE

    // Restart the app once a forced update has been downloaded or installed
    private var shouldRestart = false
    // Snackbars are only shown while this is enabled
    private var snackbarsEnabled = true

    /**
     * Forces the update only when some listed version is newer than the installed build and Play
     * offers at least that version, and never in debug builds. Example: installed 40, list [42,
     * 50], available 45 gives IMMEDIATE because 40 < 42 and 45 >= 42; with available 41 no entry
     * matches, so FLEXIBLE.
     */
    private fun getUpdateType(info: AppUpdateInfo): Int {
        val forceUpdateVersions = ThriveApplication.getInstance().forceUpdateVersions
        val forceUpdateEnabled = !BuildConfig.DEBUG

        return if ((forceUpdateVersions.any { BuildConfig.VERSION_CODE < it && info.availableVersionCode() >= it}) && forceUpdateEnabled) {
            AppUpdateType.IMMEDIATE
        } else {
            AppUpdateType.FLEXIBLE
        }
    }

    /**
     * Shows again whichever snackbar fits the current state, with downloaded taking priority over
     * downloading.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun doOnResume() {
        if (updateDownloaded) {
            showInAppSuccessSnackBar()
        } else if (updateDownloading && updateType != AppUpdateType.IMMEDIATE) {
            showDownloadingSnackBar()
        }
    }

    /**
     * Asynchronous. onInCompatible gets true for an allowed flexible update and false when the
     * info request fails. It is not called for forced updates, for updates that are not available,
     * or when neither update type is allowed.
     */
    override fun isUpdateAvailable(onInCompatible: (Boolean) -> Unit, autoTrigger: Boolean) {
        Timber.d("update available?")
        val task = appUpdateManager?.appUpdateInfo ?: return
        task.addOnSuccessListener { info ->
            when (info?.updateAvailability()) {
                UpdateAvailability.UPDATE_AVAILABLE -> {
                    // Either type being allowed is enough; getUpdateType then decides which one is
                    // used.
                    if (info.isUpdateTypeAllowed(AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()) ||
                        info.isUpdateTypeAllowed(AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build())
                    ) {
                        // Request the update.
                        val updateType = getUpdateType(info)

                        if (updateType == AppUpdateType.FLEXIBLE) {
                            onInCompatible.invoke(true)
                        } else if (updateType == AppUpdateType.IMMEDIATE && autoTrigger) {
                            // Set before the flow starts, so the DOWNLOADED callback completes the
                            // install without asking and INSTALLED restarts the process.
                            shouldRestart = true
                            triggerInAppUpdate()
                        }
                    }
                }
                // An update started earlier is still in progress, so it is treated as downloaded
                // and the reload snackbar is offered.
                UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                    updateDownloaded = true
                    showInAppSuccessSnackBar()
                }
                else -> {
                    Timber.d("Unavailable, ${info?.updateAvailability()}")
                }
            }
        }.addOnFailureListener {
            if (BuildConfig.DEBUG) {
                Timber.e(it)
            }
            onInCompatible.invoke(false)
        }
    }

    /**
     * Fetches the update info again instead of reusing the result from isUpdateAvailable, so it
     * can also be called directly, for example from the reload prompt's caller.
     */
    override fun triggerInAppUpdate() {
        Timber.d("Trigger")
        AnalyticsManager.trackEvent("uC_homeScreen_downloadInAppUpdate")
        val task = appUpdateManager?.appUpdateInfo ?: return
        task.addOnSuccessListener { info ->
            Timber.d("Handle")
            if (info != null) {
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    val updateType = getUpdateType(info)

                    try {
                        // With no activity held, no flow starts, but updateType and the preference
                        // below are still written.
                        getActivity()?.let {
                            appUpdateManager?.startUpdateFlowForResult(
                                info,
                                updateType,
                                it,
                                17363
                            )
                        }
                        // Read later by onStateUpdate and doOnResume to decide whether the
                        // downloading snackbar is shown.
                        this.updateType = updateType
                        try {
                            (getActivity() as? BaseActivity)?.sharedPrefManager?.saveBoolean("PREF_IS_NO_THANKS_CLICKED", true)
                        } catch (e: ClassCastException) {
                            // Preference update is best effort
                        }
                    } catch (e: Exception) {
                        // Any exception from starting the flow is logged and swallowed, so the
                        // success listener does not throw.
                        Logger.error("in app update error", e)
                    }
                }
            }
        }.addOnFailureListener {
            if (BuildConfig.DEBUG) {
                Timber.e(it)
            }
        }
    }

    /**
     * Called by Play Core after the registration in attachActivity. The preference set true in
     * triggerInAppUpdate is reset to false on every callback. Only DOWNLOADED, a first DOWNLOADING
     * and INSTALLED are acted on; every other status is only logged.
     */
    override fun onStateUpdate(installState: InstallState) {
        Timber.d("state update ${installState.installStatus()}")
        try {
            (getActivity() as? BaseActivity)?.sharedPrefManager?.saveBoolean("PREF_IS_NO_THANKS_CLICKED", false)
        } catch (e: ClassCastException) {
            // Preference update is best effort
        }
        Timber.e("install state: ${installState.installStatus()}")
        when {
            installState.installStatus() == InstallStatus.DOWNLOADED -> {
                // If it's a forced update, just restart the app.
                if (shouldRestart) {
                    AnalyticsManager.trackEvent("uC_homeScreen_installInAppUpdate")

                    // The flags are cleared before completeUpdate, so a later resume shows no
                    // stale snackbar.
                    updateDownloading = false
                    updateDownloaded = false
                    appUpdateManager?.completeUpdate()

                    AnalyticsManager.trackEvent("uC_homeScreen_installInAppUpdate")
                } else {
                    // Mark pending and show snackbar.
                    updateDownloaded = true
                    showInAppSuccessSnackBar()
                }
            }
            // The !updateDownloading guard keeps repeated progress callbacks from rebuilding the
            // snackbar each time.
            installState.installStatus() == InstallStatus.DOWNLOADING && !updateDownloading -> {
                updateDownloading = true
                if (updateType != AppUpdateType.IMMEDIATE) { // If not forced, show snackbar
                    showDownloadingSnackBar()
                }
            }
            installState.installStatus() == InstallStatus.INSTALLED -> {
                Toast.makeText(getActivity(), "Update Installed", Toast.LENGTH_LONG).show()

                // For forced updates the listener is removed before ProcessPhoenix relaunches the
                // process.
                if (shouldRestart) {
                    appUpdateManager?.unregisterListener(this)
                    ProcessPhoenix.triggerRebirth(getActivity())
                }
            }
        }
        Timber.d("install error: ${installState.installErrorCode()}")
    }

    /**
     * Each call replaces the held activity. It throws IllegalArgumentException when the reference
     * is already empty and no manager exists yet.
     */
    override fun attachActivity(activity: WeakReference<Activity>) {
        this.activityRef = activity
        // The snackbar holds this activity's views; it is let go when the activity is destroyed.
        (activity.get() as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) updateSnackbar = null
        })
        // Only the first attach creates the manager; later activities reuse it.
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(
                activity.get()?.applicationContext ?: throw IllegalArgumentException("Required value was null.")
            )
        }

        // Registration runs on every attach, not only when the manager is created.
        appUpdateManager?.registerListener(this)
    }

    /**
     * Builds an indefinite snackbar without showing it. It tries R.id.snackbar_layout first, falls
     * back to the content view, and returns null when there is no activity or neither view works.
     * A tap on the snackbar body fires the same callback as the action.
     */
    override fun getUpdateSnackBar(
        message: String,
        actionText: String?,
        onActionClick: () -> Unit
    ): Snackbar? {
        fun makeSnackbarInView(id: Int) : Snackbar? {
            // Any exception, such as an id absent from the layout, becomes null so the caller can
            // try the next container.
            return runCatching {
                val activity = getActivity() ?: throw IllegalArgumentException("Required value was null.")
                return@runCatching Snackbar.make(
                    activity.findViewById(id),
                    message,
                    Snackbar.LENGTH_INDEFINITE
                )
            }.getOrNull()
        }

        getActivity() ?: return null
        val snack = makeSnackbarInView(R.id.snackbar_layout) ?: makeSnackbarInView(android.R.id.content)

        snack ?: return null

        val onClickListener = View.OnClickListener {
            onActionClick.invoke()
        }

        val v = snack.view as ViewGroup
        v.setOnClickListener(onClickListener)

        if (actionText != null) {
            snack.setAction(actionText) {
                onActionClick.invoke()
            }
            val textView =
                (v.getChildAt(0) as SnackbarContentLayout).actionView
            textView.setTextColor(
                ContextCompat.getColor(
                    (getActivity() ?: throw IllegalArgumentException("Required value was null.")).baseContext,
                    R.color.white_80
                )
            )
        }

        // Runs whether or not an action was set: the action button is underlined and recoloured
        // with in_app_update_background, replacing the white_80 applied above.
        val textview = ((v as (Snackbar.SnackbarLayout)).getChildAt(0)
            .findViewById(R.id.snackbar_action) as Button)
        textview.paintFlags = textview.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        (v.getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(
            ContextCompat.getColor(
                (getActivity() ?: throw IllegalArgumentException("Required value was null.")).baseContext,
                R.color.in_app_update_background
            )
        )

        return snack
    }

    /**
     * Has no action and an empty click handler, and replaces any earlier updateSnackbar.
     */
    private fun showDownloadingSnackBar() {
        if (!snackbarsEnabled) return

        getActivity()?.let {
            updateSnackbar = getUpdateSnackBar(
                it.getString(R.string.downloading_update),
                null
            ) {}
            updateSnackbar?.show()
        }
    }

    /**
     * The reload action clears both flags, hands the install to Play through completeUpdate and
     * stops install-state callbacks.
     */
    private fun showInAppSuccessSnackBar() {
        if (!snackbarsEnabled) return

        getActivity()?.let {
            AnalyticsManager.trackEvent("sR_homeScreen_inAppUpdateInstallPromptToast")
            updateSnackbar = getUpdateSnackBar(
                it.getString(R.string.latest_app_downloaded),
                it.getString(R.string.reload)
            ) {
                AnalyticsManager.trackEvent("uC_homeScreen_installInAppUpdate")

                updateDownloading = false
                updateDownloaded = false
                appUpdateManager?.completeUpdate()
                appUpdateManager?.unregisterListener(this)

                AnalyticsManager.trackEvent("uC_homeScreen_installInAppUpdate")
            }
            updateSnackbar?.show()
        }
    }

    /**
     * Stops install-state callbacks until attachActivity registers this object again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun doOnDestroy() {
        appUpdateManager?.unregisterListener(this)
    }

    /**
     * Null when no activity was attached or the attached one has been collected.
     */
    private fun getActivity(): Activity? = activityRef?.get()

    interface InAppUpdateCallback
}
