package com.lorberia.thrive.common.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import com.lorberia.thrive.listeners.ActivityLifecycleCallback

/**
 * One per process (the component's singleton, injected into the screens). It follows the app's
 * activities through an [ActivityLifecycleCallback], which it registers with the application on
 * the first init: that callback tracks each resumed screen and hides the Intercom launcher once no
 * screen is in the foreground.
 */
class ActivityHelper {

    private val lifecycleCallback = ActivityLifecycleCallback()
    private var registered = false

    /** The activity created, started or resumed last. */
    val currentActivity: Activity? get() = lifecycleCallback.currentActivity

    @Synchronized
    fun init(context: Context) {
        if (registered) return
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(lifecycleCallback)
        registered = true
    }

    fun initialize(context: Context) = init(context)

    /** After sign-in the signed-in screen is the current one. */
    fun onUserSignedIn(activity: Activity) {
        init(activity)
        lifecycleCallback.currentActivity = activity
    }
}
