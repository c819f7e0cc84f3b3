package com.lorberia.thrive.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.RingtoneManager
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.helpers.AtomConstants
import com.lorberia.thrive.helpers.AtomNotificationManager
import com.lorberia.thrive.screens.home.alarm.AlarmStartMeditationActivity
import com.lorberia.thrive.store.SharedPrefManager

/**
 * Receives the reminder alarms: the daily reminder set by AtomNotificationManager
 * (SET_DAILY_ALARM, with its notification code and tag) and the repeating alarm of the alarm
 * screen (no action). It posts the reminder notification; a daily reminder is marked shown and
 * scheduled again for the next day. The alarm screen's alarm opens the alarm screen over the lock
 * screen and rings the device's alarm sound.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == null) {
            context.startActivity(
                Intent(context, AlarmStartMeditationActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))?.apply { setOnCompletionListener { it.release() }; start() }
            return
        }
        val notificationCode = intent.getIntExtra("com.lorberia.thrive.service.notificationCode", 0)
        val tag = intent.getStringExtra("com.lorberia.thrive.service.KEY_NOTIFICATION_TAG") ?: "DAILY_REMINDER"
        // Tapping it opens the app through the splash with the notification's id, tag and title;
        // dismissing it reaches NotificationDismissedReceiver.
        val notification = AtomNotificationManager.buildActionNotification(
            context,
            context.getString(R.string.reminder_notification_title),
            context.getString(R.string.reminder_notification_text),
            AtomConstants.DEFAULT_CHANNEL_ID,
            false,
            tag,
            notificationCode
        )
        AtomNotificationManager.showNotification(context, notification, notificationCode, tag)

        if (intent.action == "SET_DAILY_ALARM") {
            SharedPrefManager.getInstance().getReminderStates()
                .firstOrNull { it.notificationCode == notificationCode }
                ?.let {
                    it.markShown()
                    AtomNotificationManager.scheduleDailyReminder(context, it)
                }
        }
    }
}
