/*
 * Builds the ExoPlayer media notification for a media session and adds one favourite toggle as its
 * only custom button. The constructor registers a low-importance channel on API 26+ before
 * building the manager, then turns off play/pause, skip, fast-forward and rewind buttons.
 * DescriptionAdapter reads the title, subtitle, content intent and artwork through a
 * MediaControllerCompat bound to the session token, and caches the artwork by URI.
 * CustomActionReceiver reads and flips RewardHelper.currentTask's favourite flag, then broadcasts
 * the change and invalidates the notification so it is rebuilt. Artwork loads run in a
 * main-dispatcher scope backed by a SupervisorJob.
 */
package com.lorberia.thrive.helpers.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import com.atom.habit.meditation.mood.R
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.util.Util
import com.lorberia.thrive.helpers.RewardHelper
import com.lorberia.thrive.helpers.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioNotificationManager(
    private val context: Context,
    sessionToken: MediaSessionCompat.Token,
    notificationListener: PlayerNotificationManager.NotificationListener,
) {
    companion object {
        private const val NOW_PLAYING_CHANNEL: String =
            "com.lorberia.thrive.helpers.NOW_PLAYING"
        private const val NOW_PLAYING_NOTIFICATION = 45881
        /**
         * The ON and OFF strings are both the keys of the custom-action map and the Intent actions
         * of their PendingIntents, so each must be unique; ACTION_TOGGLE_FAVORITE is sent only
         * after a toggle.
         */
        private const val CUSTOM_ACTION_FAVOURITE_ON = "com.lorberia.thrive.ACTION_FAVOURITE_ON"
        private const val CUSTOM_ACTION_FAVOURITE_OFF = "com.lorberia.thrive.ACTION_FAVOURITE_OFF"
        private const val ACTION_TOGGLE_FAVORITE = "com.lorberia.thrive.ACTION_TOGGLE_FAVORITE"
    }

    val playerNotificationManager: PlayerNotificationManager
    /**
     * SupervisorJob keeps one failed artwork load from cancelling the scope, and Dispatchers.Main
     * keeps cache writes and callback.onBitmap on the main thread.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    init {
        val controller = MediaControllerCompat(context, sessionToken)
        val builder = PlayerNotificationManager.Builder(context, NOW_PLAYING_NOTIFICATION, NOW_PLAYING_CHANNEL)
        with(builder) {
            setMediaDescriptionAdapter(DescriptionAdapter(controller))
            setNotificationListener(notificationListener)
            setCustomActionReceiver(CustomActionReceiver())
        }

        if (Util.SDK_INT >= 26) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel =
                NotificationChannel(
                    NOW_PLAYING_CHANNEL,
                    context.getString(R.string.notification_channel),
                    NotificationManager.IMPORTANCE_LOW
                ).apply {
                    description = context.getString(R.string.notification_channel_description)
                }
            notificationManager.createNotificationChannel(channel)
        }

        playerNotificationManager = builder.build()
        with(playerNotificationManager) {
            setMediaSessionToken(sessionToken)
            setSmallIcon(R.drawable.ic_heartbeat)
            setColor(android.graphics.Color.WHITE)
            setUseChronometer(true)
            setUsePlayPauseActions(false)
            setUseNextAction(false)
            setUsePreviousAction(false)
            setUseFastForwardAction(false)
            setUseRewindAction(false)
        }
    }

    inner class CustomActionReceiver : PlayerNotificationManager.CustomActionReceiver {

        /**
         * Re-read from RewardHelper on every access; it is null when there is no current task, and
         * then no actions are created and a toggle does nothing.
         */
        private val isCurrentTaskFavorite: Boolean?
            get() = RewardHelper.currentTask?.isTaskFavorite

        override fun createCustomActions(
            context: Context,
            instanceId: Int
        ): MutableMap<String, NotificationCompat.Action> {
            val customActions = HashMap<String, NotificationCompat.Action>()
            // Both actions are always registered, and getCustomActions picks which one is shown.
            // For example, with favourite true, the first call gets false and yields OFF with the
            // filled icon, and the second gets true and yields ON with the outline icon.
            if (isCurrentTaskFavorite != null) {
                val favourite = isCurrentTaskFavorite ?: false
                val favoriteActionOn = createFavoriteAction(instanceId, !favourite)
                customActions[favoriteActionOn.first] = favoriteActionOn.second

                val favoriteActionOff = createFavoriteAction(instanceId, favourite)
                customActions[favoriteActionOff.first] = favoriteActionOff.second
            }
            return customActions
        }

        // Function to create a favorite or unfavorite action based on the current task state
        private fun createFavoriteAction(
            instanceId: Int,
            isFavourite: Boolean
        ): Pair<String, NotificationCompat.Action> {
            // False maps to the OFF action with the filled heart, and true maps to the ON action
            // with the outline heart.
            val actionDetails = if (!isFavourite) {
                Pair(CUSTOM_ACTION_FAVOURITE_OFF, R.drawable.ic_favorite_filled)
            } else {
                Pair(CUSTOM_ACTION_FAVOURITE_ON, R.drawable.ic_favorite)
            }

            // Create the PendingIntent that will trigger the action
            val pendingIntent = PendingIntent.getBroadcast(
                context.applicationContext,
                instanceId,
                Intent(actionDetails.first).setPackage(context.packageName),
                Utils.getPendingIntentFlags(false)
            )

            // Create the notification action
            return Pair(
                actionDetails.first,
                NotificationCompat.Action(actionDetails.second, actionDetails.first, pendingIntent)
            )
        }

        /**
         * True shows OFF, and false or null shows ON, so only one favourite button is displayed.
         */
        override fun getCustomActions(player: Player): MutableList<String> = arrayListOf(
            if (isCurrentTaskFavorite == true) CUSTOM_ACTION_FAVOURITE_OFF else CUSTOM_ACTION_FAVOURITE_ON
        )

        /**
         * Both actions call the same toggle, so the new state comes from the task's current flag
         * and not from which button was pressed.
         */
        override fun onCustomAction(player: Player, action: String, intent: Intent) {
            when (action) {
                CUSTOM_ACTION_FAVOURITE_ON -> toggleFavorite()
                CUSTOM_ACTION_FAVOURITE_OFF -> toggleFavorite()
            }
        }

        // Function to toggle the favorite status of the current task
        private fun toggleFavorite() {
            if (isCurrentTaskFavorite == null) {
                return
            }
            // Inverts the flag read through the getter.
            val isFavourite = !(isCurrentTaskFavorite ?: throw IllegalArgumentException("Required value was null."))

            RewardHelper.currentTask?.apply {
                isTaskFavorite = isFavourite
            }

            // Send a broadcast to update the favorite status
            context.sendBroadcast(Intent().apply {
                // The intent carries only the action and no extras.
                action = ACTION_TOGGLE_FAVORITE
            })

            // Invalidate the notification manager to refresh the notification
            playerNotificationManager.invalidate()
        }
    }

    inner class DescriptionAdapter(private val mediaController: MediaControllerCompat) :
        PlayerNotificationManager.MediaDescriptionAdapter {

        /**
         * Holds the bitmap decoded for lastArtworkUri. It stays null while a load is pending or
         * after a failed decode.
         */
        var cachedLargeIcon: Bitmap? = null
        var lastArtworkUri: Uri? = null

        override fun createCurrentContentIntent(player: Player): PendingIntent? =
            mediaController.sessionActivity

        override fun getCurrentContentText(player: Player): String =
            mediaController.metadata.description.subtitle?.toString() ?: ""

        override fun getCurrentContentTitle(player: Player): String =
            mediaController.metadata.description.title.toString()

        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback
        ): Bitmap? {
            val currentDescription = mediaController.metadata.description
            // A URI match with a cached bitmap returns at once. A null URI can also match if a
            // bitmap is cached.
            if (lastArtworkUri == currentDescription.iconUri && cachedLargeIcon != null) {
                return cachedLargeIcon
            }
            // The URI is recorded before the load starts, so a later request for different artwork
            // supersedes this one.
            lastArtworkUri = currentDescription.iconUri
            cachedLargeIcon = null
            val requestedUri = currentDescription.iconUri
            scope.launch {
                var bitmap: Bitmap? = null
                // Integer.valueOf needs the URI text to be a decimal resource id. A null URI
                // leaves the bitmap null.
                currentDescription.iconUri?.let { uri ->
                    bitmap = resolveUriAsBitmap(Integer.valueOf(uri.toString()))
                }
                // Drops stale results. For example, if track A's load finishes after track B's
                // artwork was requested, lastArtworkUri is B and A's bitmap is discarded.
                if (lastArtworkUri != requestedUri) return@launch
                cachedLargeIcon = bitmap
                cachedLargeIcon?.let {
                    callback.onBitmap(it)
                }
            }
            // On a cache miss there is no icon yet; the notification gets it later through
            // callback.onBitmap.
            return null
        }

        // The icon URI holds a drawable resource id
        private suspend fun resolveUriAsBitmap(resourceId: Int): Bitmap? =
            withContext(Dispatchers.IO) {
                // If decodeResource returns null, no callback fires and the cache stays empty, so
                // the next call starts a new load.
                BitmapFactory.decodeResource(context.resources, resourceId)
            }

        fun onNotificationDismissed() {}
    }

}
