package com.lorberia.thrive.common.utils

import android.app.Activity
import android.content.Context
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.store.SharedPrefManager

/**
 * App-wide helper the screens share (one per process): once a user is known, whether stored from
 * an earlier run, just signed in or just created, it identifies that user to the trackers.
 */
class ActivityHelper {

    /** Identifies the stored user, if there is one, to analytics and crash reporting. */
    fun init(context: Context) {
        val user = SharedPrefManager.getInstance().getUser()?.toModel() ?: return
        AnalyticsManager.initUserTrackingFromModel(user)
    }

    fun initialize(context: Context) = init(context)

    fun onUserSignedIn(activity: Activity) = init(activity.applicationContext)
}
