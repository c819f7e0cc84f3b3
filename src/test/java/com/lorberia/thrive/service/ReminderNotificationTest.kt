/*
 * Follows a daily reminder from its alarm to the shown notification. scheduleDailyReminder sets an
 * alarm, deliver plays the system's part by handing the alarm's broadcast to the receiver class it
 * names, and the notification that results is checked for channel, texts, tap target and dismissal
 * broadcast. The second test schedules two reminders and shows that each notification's tap
 * carries its own id.
 */
package com.lorberia.thrive.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.SplashScreenActivity
import com.lorberia.thrive.helpers.AtomConstants
import com.lorberia.thrive.helpers.AtomNotificationManager
import com.lorberia.thrive.models.ritual.ReminderState
import com.lorberia.thrive.receivers.NotificationDismissedReceiver
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class ReminderNotificationTest {
    @get:Rule
    val program = ProgramRule()

    /** What the system does with a broadcast PendingIntent: the receiver its intent names gets it. */
    private fun deliver(pending: PendingIntent): BroadcastReceiver {
        // Builds the receiver class named in the saved intent with its no-arg constructor and
        // calls onReceive directly; the receiver is returned so callers can check its type.
        val intent = shadowOf(pending).savedIntent
        val receiver = Class.forName(intent.component!!.className).getDeclaredConstructor().newInstance() as BroadcastReceiver
        receiver.onReceive(program.app, intent)
        return receiver
    }

    @Test
    fun dailyAlarmShowsTheReminderWhoseTapOpensTheSplashAndWhoseDismissalIsReceived() {
        program.start()
        // The user allowed exact alarms ("Alarms & reminders"), which a new install on this SDK lacks.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val state = ReminderState(notificationCode = 4711, scheduledAt = System.currentTimeMillis())
        AtomNotificationManager.scheduleDailyReminder(program.app, state)
        // The earliest scheduled alarm; !! fails the test if scheduling set no alarm.
        val alarm = shadowOf(program.app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!

        deliver(alarm.operation!!)
        val notifications = shadowOf(program.app.getSystemService(NotificationManager::class.java))
        // Reminders are posted with the DAILY_REMINDER tag and the reminder's code as their id.
        val notification = notifications.getNotification("DAILY_REMINDER", 4711)
        assertEquals(AtomConstants.DEFAULT_CHANNEL_ID, notification.channelId)
        assertEquals(program.app.getString(R.string.reminder_notification_title), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(program.app.getString(R.string.reminder_notification_text), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Shown today, so the next alarm is tomorrow's.
        assertTrue(SharedPrefManager.getInstance().getReminderStates().single { it.notificationCode == 4711 }.lastShownAt > 0)

        val tap = shadowOf(notification.contentIntent).savedIntent
        // The tap's saved intent is launched as the system would, and it has to open the splash.
        val splash = program.launch(tap)
        assertTrue(splash is SplashScreenActivity)
        // The splash gets the reminder's code as its notificationId extra; 0 would mean the extra
        // is missing.
        assertEquals(4711, splash.intent.getIntExtra("com.lorberia.thrive.notificationId", 0))

        val dismissed = shadowOf(notification.deleteIntent).savedIntent
        assertEquals("com.lorberia.thrive.notification_dismissed", dismissed.action)
        // The dismissal broadcast has to reach NotificationDismissedReceiver.
        assertTrue(deliver(notification.deleteIntent) is NotificationDismissedReceiver)
    }

    @Test
    fun eachOfTwoShownRemindersOpensTheSplashWithItsOwnId() {
        program.start()
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        for (code in listOf(4711, 4712)) {
            AtomNotificationManager.scheduleDailyReminder(program.app, ReminderState(notificationCode = code, scheduledAt = System.currentTimeMillis()))
        }
        // The alarm list is copied with toList before delivery, so alarms set during delivery are
        // not walked in this pass.
        shadowOf(program.app.getSystemService(AlarmManager::class.java)).scheduledAlarms.toList().forEach { deliver(it.operation!!) }
        val notifications = shadowOf(program.app.getSystemService(NotificationManager::class.java))
        for (code in listOf(4711, 4712)) {
            // Both notifications share one tag, so they are told apart by their code alone, and
            // each tap must carry its own code.
            val splash = program.launch(shadowOf(notifications.getNotification("DAILY_REMINDER", code).contentIntent).savedIntent)
            assertEquals(code, splash.intent.getIntExtra("com.lorberia.thrive.notificationId", 0))
        }
    }
}
