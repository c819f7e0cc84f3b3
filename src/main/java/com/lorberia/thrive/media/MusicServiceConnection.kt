package com.lorberia.thrive.media

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData

/**
 * Playback state before the media service has reported any.
 */
val EMPTY_PLAYBACK_STATE: PlaybackStateCompat = PlaybackStateCompat.Builder()
    .setState(PlaybackStateCompat.STATE_NONE, 0, 0f)
    .build()

/**
 * Metadata while nothing is playing.
 */
val NOTHING_PLAYING: MediaMetadataCompat = MediaMetadataCompat.Builder()
    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
    .build()

/**
 * The app's one connection to the media playback service: it connects a MediaBrowser to the
 * service, and exposes the session's playback state, the item now playing, whether the player is
 * prepared, the transport controls and custom commands.
 */
class MusicServiceConnection(context: Context, serviceComponent: ComponentName) {

    val isConnected = MutableLiveData<Boolean>().apply { postValue(false) }

    /** True while the media session is reached, so the player takes play requests. */
    val isPrepared = MutableLiveData<Boolean>().apply { postValue(false) }

    val playbackState = MutableLiveData<PlaybackStateCompat>().apply { postValue(EMPTY_PLAYBACK_STATE) }

    val nowPlaying = MutableLiveData<MediaMetadataCompat>().apply { postValue(NOTHING_PLAYING) }

    val transportControls: MediaControllerCompat.TransportControls?
        get() = mediaController?.transportControls

    private var mediaController: MediaControllerCompat? = null

    private val appContext = context.applicationContext

    private val connectionCallback = MediaBrowserConnectionCallback()

    private val mediaBrowser = MediaBrowserCompat(appContext, serviceComponent, connectionCallback, null)
        .apply { connect() }

    /**
     * Sends a custom command to the service, connecting first when the browser is not connected;
     * the command goes out once the session is reached.
     */
    fun connect(parameters: Bundle?, command: String) {
        if (mediaBrowser.isConnected) {
            sendCommand(parameters, command)
        } else {
            pendingCommands.add(parameters to command)
            runCatching { mediaBrowser.connect() }
        }
    }

    /**
     * Sends a custom command to the media session. Returns false when no session is connected.
     */
    fun sendCommand(parameters: Bundle?, command: String): Boolean {
        val controller = mediaController ?: return false
        if (!mediaBrowser.isConnected) return false
        controller.sendCommand(command, parameters, null)
        return true
    }

    private val pendingCommands = ArrayList<Pair<Bundle?, String>>()

    private inner class MediaBrowserConnectionCallback : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            mediaController = MediaControllerCompat(appContext, mediaBrowser.sessionToken).apply {
                registerCallback(MediaControllerCallback())
            }
            isConnected.postValue(true)
            isPrepared.postValue(true)
            val commands = ArrayList(pendingCommands)
            pendingCommands.clear()
            commands.forEach { (parameters, command) -> sendCommand(parameters, command) }
        }

        override fun onConnectionSuspended() {
            isConnected.postValue(false)
            isPrepared.postValue(false)
        }

        override fun onConnectionFailed() {
            isConnected.postValue(false)
            isPrepared.postValue(false)
        }
    }

    private inner class MediaControllerCallback : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            playbackState.postValue(state ?: EMPTY_PLAYBACK_STATE)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            nowPlaying.postValue(
                if (metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == null) NOTHING_PLAYING
                else metadata
            )
        }

        override fun onSessionDestroyed() {
            connectionCallback.onConnectionSuspended()
        }
    }

    companion object {
        @Volatile
        private var instance: MusicServiceConnection? = null

        fun getInstance(context: Context, serviceComponent: ComponentName): MusicServiceConnection =
            instance ?: synchronized(this) {
                instance ?: MusicServiceConnection(context, serviceComponent).also { instance = it }
            }
    }
}
