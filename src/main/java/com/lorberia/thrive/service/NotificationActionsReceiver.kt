package com.lorberia.thrive.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lorberia.thrive.SplashScreenActivity
import com.lorberia.thrive.helpers.AnalyticsManager

/**
 * Receives a tap on a pushed notification's action button: the tap is tracked and the app is
 * opened as from the notification itself.
 */
class NotificationActionsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        AnalyticsManager.trackEventWithProperties(
            "uA_notificationActionClicked",
            mapOf("notificationAction" to intent.action)
        )
        val launchIntent = Intent(context, SplashScreenActivity::class.java)
            .setAction(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("com.lorberia.thrive.is_notification", true)
            .putExtra("com.lorberia.thrive.notificationAction", intent.action)
        context.startActivity(launchIntent)
    }
}
