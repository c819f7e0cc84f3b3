package com.lorberia.thrive.service

import android.app.PendingIntent
import android.content.Intent
import android.os.Build

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.AtomNotificationManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.Channel
import com.lorberia.thrive.models.accounts.ChannelStatus
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.store.user.ChannelStore

import io.intercom.android.sdk.push.IntercomPushClient

import java.util.Date
import java.util.UUID

import kotlinx.coroutines.launch

/**
 * The CustomFirebaseMessagingService is a custom extension of the
 * FirebaseMessagingService.
 *
 * It shows notifications for incoming messages, passes Intercom pushes
 * on and keeps the device's channel token up to date.
 */
class CustomFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * The onMessageReceived method will be called when a message is received.
     *
     * The remote message object will contain [data] and [notification].
     * The data will be a dictionary containing data, and the notification
     * will be a [RemoteMessage.Notification] object.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        // Wrapping both the data and notification in a try/catch to
        // make sure the app does not crash if [message] is corrupted.
        // return early here if a crash occurs and log the error.
        // We only display a push notification if:
        // (1) [data] exists in [message] and a tag exists
        // (2) [notification] type in [message] is valid.
        var data: Map<String, String>
        // Null for data-only messages; the let below then builds nothing.
        var notification: RemoteMessage.Notification?
        try {
            // Reading both fields first means a failure here ends handling before anything is
            // shown.
            data = message.data
            notification = message.notification
        } catch (e: Error) {
            FirebaseCrashlytics.getInstance()
                    .log("Failed to Parse and Display Notification")
            return
        }

        // The generic notification and a tag-based one are not exclusive; one message can produce
        // both.
        try {
            // Finally, display the notification
            notification?.let {
                AtomNotificationManager.buildNotification(
                        context = this,
                        title = it.title,
                        body = it.body,
                        channelId = "${it.channelId}"
                )
            }
            // Display a push notification based on the dictionary
            // of data we send along with the message.
            // (1) Must contain a tag.
            // (2) Must have a valid notification type.
            val tag = data["tag"]
            // A tag with no matching branch shows nothing tag-specific, but the Intercom check
            // below still runs.
            if (!tag.isNullOrBlank()) {
                when (tag) {
                    "PERSONALIZATION" -> showPersonalizedNotification(data)
                    "REMINDER" -> showReminderNotification(data)
                    "FREE-TRIAL-NOTIFICATION" -> {
                        showFreeTrialNotification(message.data)
                    }
                }
            }
            // Let Intercom handle its own pushes
            if (intercomPushClient.isIntercomPush(data)) {
                // This runs after any tag handling, so a message that has a tag and is also an
                // Intercom push is handled by both.
                intercomPushClient.handlePush(
                        application,
                        data
                )
            }

        } catch (e: Exception) {
            // @TODO: log exception here
            FirebaseCrashlytics.getInstance()
                    .log("Failed to Parse and Display Notification")
            return
        }
    }

    /**
     * Shows a personalized notification from the data dictionary.
     * Do not display the same notification twice on the same day.
     */
    private fun showPersonalizedNotification(
            data: Map<String, String>
    ) {
        // A missing id falls back to 100, so all id-less personalized messages share one daily
        // record and one notification slot.
        val notificationId: Int =
                data["id"]?.toInt() ?: 100

        val notification = SharedPrefManager.getInstance()
                .personalizedNotifications.firstOrNull {
                    it.notificationId == notificationId
                }

        // With no stored record this is 0, which is not today, so a first-seen id passes the
        // check.
        val lastShownAt = notification?.timeSent ?: 0L

        // Do not display the same notification twice in one day.
        if (Utils.isToday(Date(lastShownAt))) {
            return
        }

        // Recorded before showing, so if building or showing fails afterwards the id still counts
        // as shown today.
        SharedPrefManager.getInstance()
                .recordPersonalizedNotification(notificationId)

        val intent = Intent(this, NotificationActionsReceiver::class.java)
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE
        } else {
            0
        }
        val pendingIntent =
                PendingIntent.getBroadcast(this, defaultId, intent, flags)

        // The whole data map, including title and body, goes out as event properties.
        AnalyticsManager.trackEventWithProperties(
                "sR_otherNotificationDelivered",
                data.toMap()
        )
        // The same id is used to post, so a later message with this id replaces the earlier
        // notification.
        AtomNotificationManager.showNotification(
                context = this,
                notification = AtomNotificationManager
                        .buildActionNotification(
                                context = this,
                                title = "${data["title"]}",
                                bodyText = data["body"],
                                channelId = "personalized_notification_channel",
                                persistent = (data["persistent"])?.toBoolean()
                                        ?: false,
                                action = "${data["action"]}",
                                id = notificationId
                        ),
                channelName = "OTHER_NOTIFICATIONS",
                id = notificationId
        )

        try {
            trackNotificationDelivered(
                    notificationId = notificationId,
                    notificationType = data["action"],
                    notificationText = data["title"]
            )
        } catch (exception: Exception) {
            // Analytics failures are ignored.
        }
    }

    /**
     * Only shown when a locally stored reminder state matches notificationCode; unknown codes are
     * dropped silently, and a missing code becomes -1.
     */
    private fun showReminderNotification(data: Map<String, String>) {
        val notificationCode = data["notificationCode"]?.toInt() ?: -1
        val reminderState = SharedPrefManager.getInstance()
                .reminderStates.firstOrNull {
                    it.notificationCode == notificationCode
                } ?: return

        // At most one notification per reminder code per day.
        if (Utils.isToday(Date(reminderState.lastShownAt))) {
            return
        }

        val notificationId = requireNotNull(data["id"]).toInt()

        // Done before the Firestore write, which reads lastShownAt, so the stored value carries
        // whatever markShown records.
        reminderState.markShown()
        // Runs asynchronously; the notification below is shown without waiting for the write.
        ThriveApplication.applicationScope.launch {
            FirebaseFirestore.getInstance().collection("userReminders")
                    .whereEqualTo("uid", FirebaseAuth.getInstance().uid)
                    .get()
                    .addOnSuccessListener { snapshotList ->
                        val reminder = snapshotList.firstOrNull {
                            // Stored codes may be numbers or strings, so both are compared through
                            // toString and toInt.
                            it["notificationCode"]?.toString()?.toInt() ==
                                    reminderState.notificationCode
                        }
                        // With no matching code the user's first reminder document is updated
                        // instead; with no documents nothing is written.
                        val document = reminder?.reference ?: snapshotList
                                .firstOrNull()?.reference
                        // update replaces the whole lastReminded field with a map holding only
                        // tenMinutesBefore.
                        document?.update(
                                mapOf("lastReminded" to mapOf("tenMinutesBefore" to reminderState.lastShownAt))
                        )?.addOnFailureListener {
                            FirebaseCrashlytics.getInstance()
                                    .log("Failed to Update Last Reminded")
                            FirebaseCrashlytics.getInstance().recordException(it)
                        }
                    }
                    ?.addOnFailureListener {
                        FirebaseCrashlytics.getInstance()
                                .log("Failed to Load Reminders")
                        FirebaseCrashlytics.getInstance().recordException(it)
                    }
        }

        val intent = Intent(this, NotificationActionsReceiver::class.java)
        intent.action = "RITUAL_NOTIFICATION_ACTION_ONE"
        // Android 12 and later require every PendingIntent to declare mutability; older versions
        // take no flag.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE
        } else {
            0
        }
        // Without an actionButton value the intent is null and passed on as such.
        val pendingIntent = data["actionButton"]?.let {
            // Same receiver, action and request code each time, so the system hands back one
            // shared PendingIntent.
            PendingIntent.getBroadcast(this, defaultId, intent, flags)
        }

        // data must hold a numeric id, which is read before the reminder is marked shown.
        // The notification is built with notificationCode but posted under
        // this id.
        AtomNotificationManager.showNotification(
                context = this,
                notification = AtomNotificationManager
                        .buildActionNotification(
                                context = this,
                                title = "${data["title"]}",
                                bodyText = data["body"],
                                channelId = "reminder_notification",
                                persistent = (data["persistent"])?.toBoolean()
                                        ?: false,
                                action = "${data["action"]}",
                                id = reminderState.notificationCode,
                                actionName = data["actionButton"],
                                intent = pendingIntent
                        ),
                channelName = "DAILY_REMINDER",
                id = notificationId
        )

        try {
            trackNotificationDelivered(
                    notificationId = requireNotNull(data["id"]).toInt(),
                    notificationType = data["action"],
                    notificationText = data["title"]
            )
        } catch (e: Exception) {
            // Analytics failures are ignored.
        }
    }

    /**
     * Shown at most once per install: the flag is saved before showing and never cleared here.
     */
    private fun showFreeTrialNotification(message: Map<String, String>) {
        val idKey = "FREE_TRIAL_NOTIFICATION_SHOWN"
        val notificationID = 10000
        // Start Free Trial Notification Strategy
        val freeTrialNotificationStatus = SharedPrefManager.getBoolean(
                context = SharedPrefManager.getInstance().context,
                key = idKey,
                defaultValue = false
        )
        if (freeTrialNotificationStatus) return
        SharedPrefManager.saveBoolean(
                context = SharedPrefManager.getInstance().context,
                key = idKey,
                value = true
        )
        // persistent resolves to false when the key is absent, since toBoolean on null gives
        // false.
        val notification = AtomNotificationManager
                .buildActionNotification(
                        context = this,
                        title = "${message["title"]}",
                        bodyText = message["body"],
                        channelId = "Subscriptions Notification",
                        persistent = message["persistent"].toBoolean(),
                        action = "${message["action"]}",
                        id = notificationID
                )
        AnalyticsManager.trackEvent("sR_freeTrialNotificationDelivered")
        AtomNotificationManager.showNotification(
                context = this,
                notification = notification,
                channelName = null,
                id = notificationID
        )
        try {
            AnalyticsManager.trackEventWithProperties(
                    "Notification Delivered",
                    mapOf("Title" to message["title"])
            )
        } catch (exception: Exception) {
            // Analytics failures are ignored.
        }
    }


    /**
     * Callback invoked when a new FCM token is generated.
     */
    override fun onNewToken(deviceToken: String) {
        val channelStore = ChannelStore.getInstance()
        val sp = SharedPrefManager.getInstance()
        val androidID = Utils.getAndroidId(this)
        // With no signed-in user nothing happens, not even the Intercom token update.
        val userUID = FirebaseAuth.getInstance().uid ?: return

        // Update the Intercom Token
        intercomPushClient.sendTokenToIntercom(
                application,
                deviceToken
        )

        // A null saved token also returns early, so this method never writes the first FCM_TOKEN;
        // it only replaces one.
        val savedToken = SharedPrefManager.getInstance()
                .getString(
                        context = this,
                        key = "FCM_TOKEN"
                )

        // Do not modify the channels unless
        // the saved token is not null and there is an update
        if (savedToken == null || savedToken == deviceToken) {
            return
        }

        // The channel is looked up by Android ID, so one device keeps one channel across tokens.
        channelStore.fetchChannel(
                deviceId = androidID,
                listener = object : ChannelStore.OnCompleteListener {
                    override fun onComplete() {}
                    override fun onChannelDataFetch(channel: Channel?) {
                        // Reuse the existing channel with the new token
                        // and mark the device as logged in
                        if (channel != null) {
                            channel.deviceToken = deviceToken
                            channel.status = ChannelStatus.LOGGED_IN.toString()
                            val listener = object : ChannelStore.OnCompleteListener {
                                override fun onComplete() {
                                    // The token is stored only in the save callback, so the saved
                                    // value follows the channel write.
                                    sp.saveString(
                                            context = this@CustomFirebaseMessagingService,
                                            key = "FCM_TOKEN",
                                            value = deviceToken
                                    )
                                }

                                override fun onChannelDataFetch(channel: Channel?) {}
                            }
                            channel.save({ listener.onComplete() }, channelStore)
                            return
                        }
                        // If there is no channel at all, create a new one.
                        val newChannel = Channel(
                                id = UUID.randomUUID().toString(),
                                androidId = androidID,
                                deviceToken = deviceToken
                        )
                        val listener = object : ChannelStore.OnCompleteListener {
                            override fun onComplete() {
                                sp.saveString(
                                        context = this@CustomFirebaseMessagingService,
                                        key = "FCM_TOKEN",
                                        value = deviceToken
                                )
                            }

                            override fun onChannelDataFetch(channel: Channel?) {}
                        }
                        newChannel.id = UUID.randomUUID().toString()
                        newChannel.save({ listener.onComplete() }, channelStore)
                    }
                }
        )
    }

    /**
     * Client that handles Intercom pushes and tokens.
     */
    private val intercomPushClient = IntercomPushClient()

    /**
     * Static Class Values:
     */
    companion object {
        private const val defaultId = 100
        // Tags every event with source FCM; analytics exceptions are swallowed here, so delivery
        // tracking never stops a notification flow.
        private fun trackNotificationDelivered(
                notificationId: Int,
                notificationType: String?,
                notificationText: String?
        ) = try {
            val properties = HashMap<String, Any?>()
            properties["notificationType"] = notificationType
            properties["notificationId"] = notificationId
            properties["notificationText"] = notificationText
            properties["source"] = "FCM"
            AnalyticsManager.trackEventWithProperties(
                    "sR_notificationDelivered",
                    properties
            )
        } catch (exception: Exception) {
            // Analytics failures are ignored.
        }
    }
}
