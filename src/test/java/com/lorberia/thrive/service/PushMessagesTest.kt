/*
 * Feeds push messages straight into CustomFirebaseMessagingService and checks the notifications it
 * posts, how the reminder's action button opens the app, and how a token refresh is written to the
 * device's channel document. Each test starts the program, seeds what the service reads (a
 * reminder state, a channel document, a saved token), calls the service's callback directly and
 * settles before reading the notification manager or Firestore.
 */
package com.lorberia.thrive.service

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.provider.Settings
import androidx.core.os.bundleOf
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.lorberia.thrive.SplashScreenActivity
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.accounts.ChannelStatus
import com.lorberia.thrive.models.ritual.ReminderState
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushMessagesTest {
    @get:Rule
    val program = ProgramRule()

    /**
     * Builds the service through Robolectric and runs create, so onCreate has run before any
     * message or token is passed in.
     */
    private fun service() = Robolectric.buildService(CustomFirebaseMessagingService::class.java).create().get()

    @Test
    fun eachTaggedPushShowsItsNotificationAndItsActionButtonOpensTheApp() {
        program.start()
        // The reminder whose code the reminder push names, as the reminder setup keeps it.
        ReminderState(notificationCode = 42, scheduledAt = 0L, lastShownAt = 0L).updateInSharedPref()
        val service = service()
        // Each push is a RemoteMessage built from a Bundle of string pairs, the form a data
        // message takes.
        fun push(vararg data: Pair<String, String>) = service.onMessageReceived(RemoteMessage(bundleOf(*data)))
        // A personalization push needs no reminder state and no action button.
        push("tag" to "PERSONALIZATION", "id" to "5", "title" to "A path for you", "body" to "b", "action" to "OPEN_PATH")
        // The reminder push names code 42, which matches the ReminderState saved above;
        // actionButton gives the label of its one action.
        push("tag" to "REMINDER", "notificationCode" to "42", "id" to "6", "title" to "Meditate now", "body" to "b",
            "action" to "REMINDER", "actionButton" to "Start")
        push("tag" to "FREE-TRIAL-NOTIFICATION", "title" to "Your free week", "body" to "b", "action" to "TRIAL")
        program.settle(1_000)

        // Notifications are keyed by their title, so each push is found by what it displayed; two
        // with the same title would collapse into one entry.
        val shown = shadowOf(program.app.getSystemService(NotificationManager::class.java)).allNotifications
            .associateBy { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() }
        assertEquals(setOf("A path for you", "Meditate now", "Your free week"), shown.keys)
        // Each tag posts to its own channel, checked one by one here.
        assertEquals("personalized_notification_channel", shown.getValue("A path for you").channelId)
        assertEquals("Subscriptions Notification", shown.getValue("Your free week").channelId)
        val reminder = shown.getValue("Meditate now")
        assertEquals("reminder_notification", reminder.channelId)
        // Exactly one action, labelled with the push's actionButton value.
        assertEquals("Start", reminder.actions.single().title.toString())

        // The button's broadcast reaches its receiver, which opens the app through the splash.
        val action = shadowOf(reminder.actions.single().actionIntent).savedIntent
        (Class.forName(action.component!!.className).getDeclaredConstructor().newInstance() as BroadcastReceiver)
            .onReceive(program.app, action)
        val opened = shadowOf(program.app).nextStartedActivity
        assertEquals(SplashScreenActivity::class.java.name, opened.component!!.className)
        // The splash is told which button was pressed through the notificationAction extra.
        assertEquals("RITUAL_NOTIFICATION_ACTION_ONE", opened.getStringExtra("com.lorberia.thrive.notificationAction"))
    }

    @Test
    fun aReminderPushWithoutAnIdShowsNothingAndLeavesTheReminderForTheNextPush() {
        program.start()
        ReminderState(notificationCode = 42, scheduledAt = 0L, lastShownAt = 0L).updateInSharedPref()
        val service = service()
        // The id pairs come last, so reminder() with no argument sends the same push without an
        // id.
        fun reminder(vararg id: Pair<String, String>) = service.onMessageReceived(RemoteMessage(bundleOf(
            "tag" to "REMINDER", "notificationCode" to "42", "title" to "Meditate now", "body" to "b", *id)))
        reminder()
        program.settle(1_000)
        val notifications = shadowOf(program.app.getSystemService(NotificationManager::class.java))
        // Without an id the reminder push posts nothing at all.
        assertEquals(0, notifications.allNotifications.size)
        // The id-less push did not use up the day's reminder: the next one is shown.
        reminder("id" to "6")
        program.settle(1_000)
        assertEquals(listOf("Meditate now"), notifications.allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() })
    }

    @Test
    fun aNewPushTokenUpdatesTheDevicesChannel() {
        program.start()
        // The channel document below is matched to the device by this Android ID.
        Settings.Secure.putString(program.app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        FirebaseAuth.getInstance().signInAnonymously()
        // The channel and token the sign-in saved for this device.
        FirebaseFirestore.getInstance().collection("channels").document("c1")
            .set(mapOf("androidId" to "device-1", "deviceToken" to "old-token", "uid" to FirebaseAuth.getInstance().uid))
        // The old token is saved locally as well as in the channel.
        SharedPrefManager.getInstance().saveString(program.app, "FCM_TOKEN", "old-token")
        service().onNewToken("new-token")
        program.settle(1_000)

        // Channels are looked up by the Android ID the app itself reads.
        val channels = FirebaseFirestore.getInstance().collection("channels")
            .whereEqualTo("androidId", Utils.getAndroidId(program.app)).get().result.documents
        // A single channel, c1, shows the new token updated the existing document instead of
        // adding another.
        assertEquals("c1", channels.single().id)
        assertEquals("new-token", channels.single().getString("deviceToken"))
        assertEquals(ChannelStatus.LOGGED_IN.toString(), channels.single().getString("status"))
        // The locally saved token is replaced too.
        assertEquals("new-token", SharedPrefManager.getInstance().getString(program.app, "FCM_TOKEN"))
    }
}
