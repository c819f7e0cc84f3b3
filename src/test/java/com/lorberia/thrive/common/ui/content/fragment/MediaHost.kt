package com.lorberia.thrive.common.ui.content.fragment

import android.content.ComponentName
import android.content.Intent
import android.media.AudioTrack
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.media.session.MediaSession
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.os.SystemClock
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import com.lorberia.thrive.service.MediaPlaybackService
import com.lorberia.thrive.service.PlayerService
import com.lorberia.thrive.testing.ProgramRule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession

/**
 * The host's part of media playback, which Robolectric leaves out: binding reaches the app's own
 * services (their real onBind), and a media controller's transport controls and commands reach the
 * session's callback, as the system's session service passes them on.
 */
internal object MediaHost {
    var session: MediaSession? = null
    /** The controllers made in this test, to which the session's metadata changes are passed on. */
    val controllers = mutableListOf<ShadowSessionController>()
    private var sessionCompat: MediaSessionCompat? = null

    /** Creates the app's services as the system does on a bind, and answers binds with their binders. */
    fun bindServices(program: ProgramRule): MediaPlaybackService {
        val app = shadowOf(program.app)
        val media = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)
            .setComponent(ComponentName(program.app, MediaPlaybackService::class.java))
        val service = Robolectric.buildService(MediaPlaybackService::class.java).create().also { services += it }.get()
        app.setComponentNameAndServiceForBindServiceForIntent(media, media.component, service.onBind(media))
        val sounds = Intent(program.app, PlayerService::class.java)
        app.setComponentNameAndServiceForBindServiceForIntent(sounds, sounds.component,
            Robolectric.buildService(PlayerService::class.java).create().also { services += it }.get().onBind(sounds))
        sessionCompat = MediaPlaybackService::class.java.getDeclaredField("mediaSession")
            .apply { isAccessible = true }.get(service) as MediaSessionCompat
        session = sessionCompat!!.mediaSession as MediaSession
        return service
    }

    private val services = mutableListOf<ServiceController<*>>()

    /** Ends what a test started: the services (their players stop) and the sessions' controllers. */
    fun reset() {
        services.forEach { it.destroy() }
        services.clear()
        controllers.clear()
        session = null
        sessionCompat = null
    }

    /** What the session last published under [name] (its metadata, its playback state). */
    fun published(name: String): Any? {
        val impl = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }.get(sessionCompat ?: return null)
        var c: Class<*>? = impl.javaClass
        while (c != null) {
            c.declaredFields.firstOrNull { it.name == name }?.let { return it.apply { isAccessible = true }.get(impl) }
            c = c.superclass
        }
        return null
    }

    /** The callback the session was given (MediaSession keeps it in a message handler). */
    fun callback(): MediaSession.Callback? {
        val handler = MediaSession::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(session ?: return null)
        return handler?.let { it.javaClass.getDeclaredField("mCallback").apply { isAccessible = true }.get(it) as MediaSession.Callback? }
    }
}

@Implements(MediaController.TransportControls::class)
class ShadowTransportControls {
    @Implementation fun play() { MediaHost.callback()?.onPlay() }
    @Implementation fun pause() { MediaHost.callback()?.onPause() }
    @Implementation fun stop() { MediaHost.callback()?.onStop() }
    @Implementation fun seekTo(pos: Long) { MediaHost.callback()?.onSeekTo(pos) }
    @Implementation fun skipToNext() { MediaHost.callback()?.onSkipToNext() }
    @Implementation fun playFromUri(uri: Uri, extras: Bundle?) { MediaHost.callback()?.onPlayFromUri(uri, extras) }
}

@Implements(MediaController::class)
class ShadowSessionController : ShadowMediaController() {
    init { MediaHost.controllers += this }

    @Implementation fun sendCommand(command: String, args: Bundle?, cb: ResultReceiver?) {
        MediaHost.callback()?.onCommand(command, args, cb)
    }
    @Implementation override fun getMetadata(): MediaMetadata? =
        (MediaHost.published("mMetadata") as MediaMetadataCompat?)?.mediaMetadata as MediaMetadata?
    @Implementation override fun getPlaybackState(): PlaybackState? =
        (MediaHost.published("mPlaybackState") as PlaybackStateCompat?)?.playbackState as PlaybackState?
}

/** A session's new metadata reaches its controllers' callbacks, as the system's session service passes it on. */
@Implements(MediaSession::class)
class ShadowHostSession : ShadowMediaSession() {
    @Implementation fun setMetadata(metadata: MediaMetadata?) {
        MediaHost.controllers.forEach { it.executeOnMetadataChanged(metadata) }
    }
}

/**
 * A track plays what is written to it in the clock's time, as a device's audio output does: its playback
 * head moves on while it plays, up to what was written (Robolectric's counts all that is written as
 * played at once, so the player raced through a ten-minute meditation in a moment and ended it).
 */
@Implements(AudioTrack::class)
class ShadowTimedAudioTrack : ShadowAudioTrack() {
    @field:RealObject private lateinit var track: AudioTrack
    private var playedMs = 0.0
    private var lookedAt = SystemClock.uptimeMillis()

    @Implementation override fun getPlaybackHeadPosition(): Int {
        val now = SystemClock.uptimeMillis()
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING) playedMs += now - lookedAt
        lookedAt = now
        val written = super.getPlaybackHeadPosition()
        playedMs = minOf(playedMs, written * 1000.0 / track.sampleRate)
        return (playedMs * track.sampleRate / 1000).toInt()
    }
}
