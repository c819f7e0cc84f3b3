/*
 * Runs one ExoPlayer behind a media session: session callbacks drive the player, and the player's
 * listener pushes state, duration and errors back out. A main-thread runnable re-posts itself
 * every half second while audio plays, sending the position to the shared LiveData and the
 * session. All player work runs on the main looper, where onCreate built the player. onCreate must
 * run before anything else, because the lateinit fields are set there.
 */
package com.lorberia.thrive.service

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.helpers.notification.AudioNotificationManager
import com.lorberia.thrive.media.NOTHING_PLAYING

/**
 * Plays the meditation audio in a media session that MusicServiceConnection reaches through a
 * MediaBrowser: play from a uri (with the item's metadata in the extras), pause, play, seek, skip
 * to the end, and the custom commands for playback speed and clearing the queue. The position is
 * published to MediaServiceHelper.playbackProgress while audio plays, and player errors go to
 * MediaServiceHelper.errorHandler. The now-playing notification (AudioNotificationManager) follows the
 * player.
 */
class MediaPlaybackService : MediaBrowserServiceCompat() {

    /**
     * The service calls this but ignores the Boolean it returns.
     */
    interface PlayerErrorHandler {
        fun onPlayerError(e: PlaybackException): Boolean
    }

    private lateinit var player: ExoPlayer
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var notificationManager: AudioNotificationManager
    /**
     * Main looper, so the progress runnable touches the player on the thread the player was built
     * on.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Starts as NOTHING_PLAYING, is replaced on play-from-uri and reset when the queue is cleared.
     * publishDuration folds the known duration into it.
     */
    private var metadata: MediaMetadataCompat = NOTHING_PLAYING

    /**
     * Reschedules itself only while the player is playing. After a pause, the chain ends until
     * onEvents posts it again, so 10 seconds of playback gives about 20 updates.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            MediaServiceHelper.playbackProgress.postValue(player.currentPosition)
            publishState()
            if (player.isPlaying) handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    override fun onCreate() {
        super.onCreate()
        player = ExoPlayer.Builder(this, AudioOnlyRenderers(this)).build().apply {
            // The true flag lets ExoPlayer handle audio focus itself, pausing or ducking when
            // another app takes it.
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                    .build(),
                true
            )
            addListener(PlayerListener())
        }
        mediaSession = MediaSessionCompat(this, TAG).apply {
            setCallback(SessionCallback())
            setMetadata(metadata)
            isActive = true
        }
        // The browser service needs the token set before clients connect, so it is set here and
        // not lazily.
        sessionToken = mediaSession.sessionToken
        notificationManager = AudioNotificationManager(this, mediaSession.sessionToken,
            object : PlayerNotificationManager.NotificationListener {})
        notificationManager.playerNotificationManager.setPlayer(player)
        // Publishes an initial state so the first clients see NONE with the supported actions.
        publishState()
    }

    /**
     * Returns the same root to every client.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
        BrowserRoot(ROOT_ID, null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // The screens give the item to play themselves; the service offers nothing to browse.
        result.sendResult(ArrayList())
    }

    /**
     * Order matters here. The runnable is removed first so it cannot read a released player, and
     * the notification is detached before the player is released.
     */
    override fun onDestroy() {
        handler.removeCallbacks(progressUpdater)
        notificationManager.playerNotificationManager.setPlayer(null)
        mediaSession.isActive = false
        mediaSession.release()
        player.release()
        super.onDestroy()
    }

    private fun publishState() {
        // Maps ExoPlayer states to session states. READY with playWhenReady false gives PAUSED,
        // ENDED gives STOPPED, and IDLE with an error gives ERROR. Position and speed go along so
        // clients can extrapolate the position between updates.
        val state = when (player.playbackState) {
            Player.STATE_BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
            Player.STATE_READY -> if (player.playWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
            Player.STATE_ENDED -> PlaybackStateCompat.STATE_STOPPED
            else -> if (player.playerError != null) PlaybackStateCompat.STATE_ERROR else PlaybackStateCompat.STATE_NONE
        }
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setState(state, player.currentPosition, player.playbackParameters.speed)
                .build()
        )
    }

    /**
     * Resends metadata only when the duration is known and changed. getLong gives 0 for a missing
     * key, so a 600000 ms duration is written once on the first READY and skipped on later events.
     */
    private fun publishDuration() {
        val duration = player.duration
        if (duration != C.TIME_UNSET && metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) != duration) {
            metadata = MediaMetadataCompat.Builder(metadata)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .build()
            mediaSession.setMetadata(metadata)
        }
    }

    private inner class PlayerListener : Player.Listener {
        /**
         * Runs once per batch of player events. Removing before posting keeps a single progress
         * chain running.
         */
        override fun onEvents(player: Player, events: Player.Events) {
            if (player.playbackState == Player.STATE_READY) publishDuration()
            publishState()
            handler.removeCallbacks(progressUpdater)
            handler.post(progressUpdater)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // What the audio screen follows (observePlaybackState): whether the meditation plays.
            ThriveApplication.getInstance().appDataModel.playbackState.value = isPlaying
        }

        /**
         * After an error the player is IDLE with playerError set, so publishState reports ERROR.
         * Nothing else happens when no handler is set.
         */
        override fun onPlayerError(error: PlaybackException) {
            publishState()
            MediaServiceHelper.errorHandler?.onPlayerError(error)
        }
    }

    private inner class SessionCallback : MediaSessionCompat.Callback() {
        /**
         * Metadata comes from the extras when they hold it, else it is built from the uri alone.
         * setMediaItem replaces the whole playlist, so only this item remains.
         */
        override fun onPlayFromUri(uri: Uri?, extras: Bundle?) {
            if (uri == null) return
            // getParcelable(String) is deprecated from API 33 on.
            @Suppress("DEPRECATION")
            metadata = extras?.getParcelable<MediaMetadataCompat>(EXTRA_METADATA) ?: MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, uri.toString())
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, uri.toString())
                .build()
            mediaSession.setMetadata(metadata)
            player.setMediaItem(MediaItem.fromUri(uri))
            player.prepare()
            player.play()
        }

        override fun onPlay() {
            // After stop or an error the player is IDLE and keeps its item, so preparing again
            // replays it.
            if (player.playbackState == Player.STATE_IDLE) player.prepare()
            player.play()
        }

        override fun onPause() {
            player.pause()
        }

        override fun onStop() {
            player.stop()
        }

        override fun onSeekTo(pos: Long) {
            player.seekTo(pos)
        }

        override fun onSkipToNext() {
            // One item is played at a time: the screens skip it to leave it (a new voice, duration or
            // silence, the screen closing), so it stops unfinished rather than being played to its end.
            if (player.hasNextMediaItem()) {
                player.seekToNextMediaItem()
            } else {
                // stop keeps the item, so a later onPlay can prepare it again.
                player.stop()
            }
        }

        /**
         * Unknown commands are ignored, and the result receiver is never answered.
         */
        override fun onCommand(command: String, extras: Bundle?, cb: ResultReceiver?) {
            when (command) {
                // Without extras nothing happens, and a missing key means 1f. Zero or negative
                // speeds are dropped, while 1.5 is applied and published, so clients extrapolate
                // at that rate.
                COMMAND_SET_SPEED -> extras?.getFloat(EXTRA_SPEED, 1f)?.takeIf { it > 0f }?.let {
                    player.setPlaybackSpeed(it)
                    publishState()
                }
                // Only redraws the notification.
                COMMAND_TOGGLE_FAVORITE -> notificationManager.playerNotificationManager.invalidate()
                // After stop and clear the player is IDLE with no error, so the state published
                // last is NONE. The progress is reset to 0 as well.
                COMMAND_CLEAR_QUEUE -> {
                    player.stop()
                    player.clearMediaItems()
                    metadata = NOTHING_PLAYING
                    mediaSession.setMetadata(metadata)
                    MediaServiceHelper.playbackProgress.postValue(0L)
                    publishState()
                }
            }
        }
    }

    /**
     * These strings must match the command names and extra keys that the clients send.
     */
    companion object {
        private const val TAG = "MediaPlaybackService"
        private const val ROOT_ID = "root"
        private const val PROGRESS_INTERVAL_MS = 500L
        private const val EXTRA_METADATA = "current_playing_metdata"
        private const val COMMAND_SET_SPEED = "com.lorberia.thrive.service.setPlaybackSpeed"
        private const val EXTRA_SPEED = "com.lorberia.thrive.service.playbackSpeed"
        private const val COMMAND_CLEAR_QUEUE = "com.lorberia.thrive.service.clearQueue"
        private const val COMMAND_TOGGLE_FAVORITE = "com.lorberia.thrive.service.toggleFavoriteButton"
        /**
         * One bit mask of every action the session advertises in each published state.
         */
        private const val ACTIONS = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SEEK_TO or
            PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
            PlaybackStateCompat.ACTION_PLAY_FROM_URI
    }
}
