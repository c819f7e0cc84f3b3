/*
 * Builds, shows and cancels the app's notifications and schedules the daily reminder alarm. Every
 * builder registers the channel before building, and taps open SplashScreenActivity with extras
 * marking a notification launch. The per-id builders also attach a delete intent to
 * NotificationDismissedReceiver, and both intents use the notification id as request code, so each
 * id gets its own pair. Reminder scheduling saves the ReminderState, derives the next trigger from
 * its hour and minute, and sets or cancels an exact wake-up alarm for AlarmReceiver.
 */
package com.lorberia.thrive.helpers

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Icon
import android.os.Build
import android.widget.RemoteViews

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.SplashScreenActivity
import com.lorberia.thrive.models.ritual.ReminderState
import com.lorberia.thrive.receivers.NotificationDismissedReceiver
import com.lorberia.thrive.service.AlarmReceiver

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

object AtomNotificationManager {
    fun buildAudioCompletionNotification(
        context: Context,
        title: String,
        message: String,
        channelId: String,
        notificationAction: String,
        notificationId: Int,
        image: String?
    ): Notification {
        // The drawable named by image supplies one bitmap, which both the collapsed and the
        // expanded layouts set into the same image view id.
        val drawable = Utils.loadDrawableByName(context, image.toString()) as BitmapDrawable
        // Collapsed layout
        val collapsedRemoteViews = RemoteViews(
            context.packageName,
            R.layout.layout_audio_completion_collapse_notification
        )
        collapsedRemoteViews.setImageViewBitmap(R.id.iv_tree, drawable.bitmap)
        collapsedRemoteViews.setTextViewText(R.id.tv_sub_title, title)
        collapsedRemoteViews.setTextViewText(R.id.tv_content, message)

        // Expanded layout
        val expandedRemoteViews = RemoteViews(
            context.packageName,
            R.layout.layout_audio_completion_notification
        )
        expandedRemoteViews.setImageViewBitmap(R.id.iv_tree, drawable.bitmap)
        expandedRemoteViews.setTextViewText(R.id.tv_sub_title, title)
        expandedRemoteViews.setTextViewText(R.id.tv_content, message)
        createNotificationChannel(context, channelId)
        val intent = createLaunchIntent(notificationId, context, notificationAction, title)
        val flags = Utils.getPendingIntentFlags(false)
        // Extras are not part of PendingIntent matching, so the content intent uses notificationId
        // as its request code to give each id its own PendingIntent; the flags decide whether the
        // latest extras replace earlier ones for the same id.
        val pendingIntent = PendingIntent.getActivity(context, notificationId, intent, flags)
        // With NotificationCompat, the priority set below matters only before API 26; from 26 on,
        // the channel's importance decides instead.
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setSmallIcon(R.drawable.ic_heartbeat)
        builder.setContentText(message)
        builder.setContentIntent(pendingIntent)
        builder.setContentTitle(title)
        builder.setAutoCancel(true)
        builder.setColor(context.resources.getColor(R.color.app_icon_color))
        // Dismissing sends NotificationDismissedReceiver the same id, action and title that a tap
        // hands to SplashScreenActivity.
        val deleteIntent = createDismissPendingIntent(notificationId, context, notificationAction, title)
        builder.setDeleteIntent(deleteIntent)
        builder.setCustomContentView(collapsedRemoteViews)
        builder.setCustomBigContentView(expandedRemoteViews)
        builder.priority = NotificationCompat.PRIORITY_HIGH
        // DecoratedCustomViewStyle keeps the system header and actions around the custom views
        // instead of letting them fill the whole notification.
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        return builder.build()
    }

    @JvmStatic
    fun buildNotification(
        context: Context,
        title: String,
        message: String,
        channelId: String,
        action: String? = null,
        pendingIntent: PendingIntent? = null,
        largeIcon: Int? = R.drawable.ic_notification_large_icon
    ): Notification {
        // This launch intent carries only the notification marker, not the id, action or title
        // that createLaunchIntent adds.
        val launchIntent = Intent(context, SplashScreenActivity::class.java)
        launchIntent.setAction(Intent.ACTION_MAIN)
        launchIntent.putExtra("com.lorberia.thrive.is_notification", true)
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        createNotificationChannel(context, channelId)
        val pendingFlags = Utils.getPendingIntentFlags(false)
        // Request code 0 with an identical intent means every notification built here shares one
        // content PendingIntent.
        val contentIntent = PendingIntent.getActivity(context, 0, launchIntent, pendingFlags)
        // The channel-aware constructor exists only from API 26; earlier devices use the
        // deprecated one, which has no channel.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(context, channelId)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(context)
        }
        // A null largeIcon, or a device below API 24, leaves the large icon unset.
        if (largeIcon != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setLargeIcon(Icon.createWithResource(context, largeIcon))
            }
        }
        // Given action text, one button is added that fires the caller's pendingIntent; from API
        // 23 it is built without an icon, and earlier the older call passes icon 0.
        if (action != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val act =
                    Notification.Action.Builder(null, action, pendingIntent)
                        .build()
                builder.addAction(act)
            } else {
                builder.addAction(0, action, pendingIntent)
            }
        }
        // BigTextStyle shows the full message when expanded, auto-cancel removes the notification
        // on tap, and public visibility shows its content on the lock screen.
        return builder.setContentTitle(title)
            .setSmallIcon(R.drawable.app_icon)
            .setContentText(message)
            .setContentIntent(contentIntent)
            .setColor(context.resources.getColor(R.color.app_icon_color))
            .setOngoing(false)
            .setAutoCancel(true)
            .setStyle(Notification.BigTextStyle().bigText(message))
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .build()
    }

    @JvmStatic
    fun buildActionNotification(
        context: Context,
        title: String,
        message: String,
        channelId: String,
        isOnGoing: Boolean,
        notificationAction: String,
        notificationId: Int,
        action: String? = null,
        pendingIntent: PendingIntent? = null,
        largeIcon: Int? = R.drawable.ic_notification_large_icon
    ): Notification {
        // Built like buildNotification, except that the content intent is per notificationId and
        // carries the action and title, a delete intent is attached, and isOnGoing decides whether
        // the user can swipe it away.
        createNotificationChannel(context, channelId)
        val intent = createLaunchIntent(notificationId, context, notificationAction, title)
        val flags = Utils.getPendingIntentFlags(false)
        val contentIntent = PendingIntent.getActivity(context, notificationId, intent, flags)
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(context, channelId)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(context)
        }
        if (largeIcon != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setLargeIcon(Icon.createWithResource(context, largeIcon))
            }
        }
        if (action != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val act =
                    Notification.Action.Builder(null, action, pendingIntent)
                        .build()
                builder.addAction(act)
            } else {
                builder.addAction(0, action, pendingIntent)
            }
        }
        val deleteIntent = createDismissPendingIntent(notificationId, context, notificationAction, title)
        return builder.setContentTitle(title)
            .setSmallIcon(R.drawable.app_icon)
            .setContentText(message)
            .setContentIntent(contentIntent)
            .setColor(context.resources.getColor(R.color.app_icon_color))
            .setOngoing(isOnGoing)
            .setAutoCancel(true)
            .setDeleteIntent(deleteIntent)
            .setStyle(Notification.BigTextStyle().bigText(message))
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .build()
    }

    @JvmStatic
    fun createNotificationChannel(context: Context, channelId: String) {
        // Below API 26 this does nothing. Creating a channel whose id already exists is allowed
        // and only refreshes its name and description, so it can run before every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.channel_name)
            val description = context.getString(R.string.channel_description)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, name, importance)
            channel.description = description
            val notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    @JvmStatic
    fun createDismissPendingIntent(
        notificationId: Int,
        context: Context,
        notificationAction: String,
        notificationTitle: String,
    ): PendingIntent {
        val intent = Intent(
            context,
            NotificationDismissedReceiver::class.java
        )
        intent.setAction("com.lorberia.thrive.notification_dismissed")
        intent.putExtra("com.lorberia.thrive.notificationId", notificationId)
        intent.putExtra("com.lorberia.thrive.notificationAction", notificationAction)
        intent.putExtra("com.lorberia.thrive.notificationTitle", notificationTitle)
        // Extras take no part in PendingIntent matching, so notificationId as request code keeps a
        // separate dismiss intent for each id.
        return PendingIntent.getBroadcast(
            context.applicationContext,
            notificationId,
            intent,
            Utils.getPendingIntentFlags(false)
        )
    }

    @JvmStatic
    fun createLaunchIntent(
        notificationId: Int,
        context: Context,
        notificationAction: String,
        notificationTitle: String,
    ): Intent {
        // ACTION_MAIN with CATEGORY_LAUNCHER matches how the launcher starts the app, and the
        // extras record which notification was tapped.
        val launchIntent = Intent(context, SplashScreenActivity::class.java)
        launchIntent.setAction(Intent.ACTION_MAIN)
        launchIntent.putExtra("com.lorberia.thrive.is_notification", true)
        launchIntent.putExtra("com.lorberia.thrive.notificationId", notificationId)
        launchIntent.putExtra("com.lorberia.thrive.notificationAction", notificationAction)
        launchIntent.putExtra("com.lorberia.thrive.notificationTitle", notificationTitle)
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        return launchIntent
    }

    /***
     * Returns true if notifications are enabled. This method handles checking for channel importance on Android O and above.
     */
    @JvmStatic
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    fun areNotificationsEnabled(context: Context): Boolean {
        // From API 26 the app-wide switch and the default channel must both be on: a missing
        // channel counts as enabled, but a channel set to IMPORTANCE_NONE makes this false even
        // with app notifications allowed. Earlier versions check only the app-wide setting.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            val channel = nm.getNotificationChannel(AtomConstants.DEFAULT_CHANNEL_ID)
            nm.areNotificationsEnabled() &&
                    (channel == null || channel.importance != NotificationManager.IMPORTANCE_NONE)
        } else {
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.areNotificationsEnabled()
        }
    }

    @JvmStatic
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    fun cancelNotification(notificationId: Int, context: Context) {
        // cancel with an id alone matches only a notification posted with a null tag, so one
        // posted through showNotification with a non-null tag also needs that tag.
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel(notificationId)
    }


    /** Schedules the reminder's notification again from its current state. */
    @JvmStatic
    fun updateReminderNotification(context: Context, reminderState: ReminderState) =
        scheduleDailyReminder(context, reminderState)

    @JvmStatic
    fun scheduleDailyReminder(context: Context, reminderState: ReminderState) {
        // Persists the current reminder state first, whether the reminder is on or off.
        reminderState.updateInSharedPref()
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val reminderCalendar = Calendar.getInstance().apply { timeInMillis = reminderState.scheduledAt }
        // Only the hour and minute come from scheduledAt; the date, seconds and milliseconds stay
        // those of the moment of the call, so the result is that clock time today.
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, reminderCalendar.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, reminderCalendar.get(Calendar.MINUTE))
        }

        // The notification fires 20 minutes ahead of the reminder's clock time.
        val migrateNotificationTime = TimeUnit.MINUTES.toMillis(20)

        var notificationTime = calendar.timeInMillis - migrateNotificationTime

        val currentTime = Calendar.getInstance().timeInMillis
        // Example: a reminder at 08:30 gives 08:10 today; at 09:00 that time is past, so it moves
        // to 08:10 tomorrow. It also moves a day when the reminder was already shown today, even
        // if 08:10 is still ahead.
        if (notificationTime < currentTime || Utils.isToday(Date(reminderState.lastShownAt))) {
            notificationTime += TimeUnit.DAYS.toMillis(1)
        }

        reminderState.updateInSharedPref()

        // The action string takes part in intent matching together with the component, so cancel
        // below finds the PendingIntent made here.
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            action = "SET_DAILY_ALARM"
            putExtra("com.lorberia.thrive.service.notificationCode", reminderState.notificationCode)
            putExtra("com.lorberia.thrive.service.KEY_NOTIFICATION_TAG", "DAILY_REMINDER")
        }

        var flags = 0
        // From API 31 a PendingIntent must declare its mutability, so FLAG_MUTABLE is set there;
        // earlier versions pass no flags.
        if (Build.VERSION.SDK_INT >= 31) {
            flags = flags or PendingIntent.FLAG_MUTABLE
        }

        // Using notificationCode as request code gives each reminder its own alarm, and setting it
        // again with the same code replaces the earlier alarm.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            reminderState.notificationCode,
            intent,
            flags
        )

        // Below API 23 neither branch runs, so the alarm is neither set nor cancelled.
        if (Build.VERSION.SDK_INT >= 23) {
            if (reminderState.status) {
                // Below API 31 exact alarms are always allowed. From 31, without permission, no
                // alarm is set and nothing reports it.
                if (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms()) {

                    // setExactAndAllowWhileIdle fires even in Doze, waking the device at
                    // notificationTime in wall-clock time.
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        notificationTime,
                        pendingIntent
                    )

                }
            } else {
                // A disabled reminder removes its pending alarm, matched because the intent and
                // request code are built the same way as when setting.
                alarmManager.cancel(pendingIntent)
            }
        }
    }

    /* The forms the messaging service calls: a null text shows as empty, tag and id post it. */
    @JvmStatic
    fun buildNotification(context: Context, title: String?, body: String?, channelId: String): Notification =
        buildNotification(context, title = title ?: "", message = body ?: "", channelId = channelId)

    /**
     * Maps these argument names onto the main buildActionNotification and turns a null body into
     * empty text.
     */
    @JvmStatic
    fun buildActionNotification(
        context: Context,
        title: String,
        bodyText: String?,
        channelId: String,
        persistent: Boolean,
        action: String,
        id: Int,
        actionName: String? = null,
        intent: PendingIntent? = null
    ): Notification = buildActionNotification(
        context = context,
        title = title,
        message = bodyText ?: "",
        channelId = channelId,
        isOnGoing = persistent,
        notificationAction = action,
        notificationId = id,
        action = actionName,
        pendingIntent = intent
    )

    @JvmStatic
    fun showNotification(context: Context, notification: Notification, channelName: String?, id: Int) {
        NotificationManagerCompat.from(context).notify(channelName, id, notification)
    }

    @JvmStatic
    fun showNotification(context: Context, notification: Notification, notificationId: Int, tag: String) {
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(tag, notificationId, notification)
    }

}
