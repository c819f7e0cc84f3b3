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
import android.view.View
import android.view.ViewGroup
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.helpers.FirebaseFileManger
import com.lorberia.thrive.media.MusicServiceConnection
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.service.MediaPlaybackService
import com.lorberia.thrive.service.MediaServiceHelper
import com.lorberia.thrive.store.SharedPrefManager
import java.nio.ByteBuffer
import java.nio.ByteOrder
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

    /**
     * Ends what a test started: the services (their players stop), the sessions' controllers, and what outlives the
     * test's application: the app's connection to its media service, its playback state and a stored subscription
     * tier (read at the next start).
     */
    fun reset() {
        services.forEach { it.destroy() }
        services.clear()
        controllers.clear()
        session = null
        sessionCompat = null
        SharedPrefManager.getInstance().preferences.edit().remove("USER_SUBSCRIPTION_LEVEL").commit()
        MediaServiceHelper.errorHandler = null
        MediaServiceHelper.playbackProgress.value = 0L
        MusicServiceConnection::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** The personalised track of [voice] kept on the device, [seconds] long (silent 8-bit mono PCM at 4 kHz). */
    fun keepTrack(seconds: Int, voice: String = "ava") {
        val samples = seconds * 4_000
        FirebaseFileManger.getLocalFile("voices/$voice/morning_calm_medium_beginner_5min.wav").apply { parentFile!!.mkdirs() }
            .writeBytes(ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray())
                .putInt(36 + samples).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(4_000)
                .putInt(4_000).putShort(1).putShort(8).put("data".toByteArray()).putInt(samples)
                .put(ByteArray(samples) { 0x80.toByte() }).array())
    }

    /** Taps Today's meditation cards on [home] until one opens the audio meditation, and launches its flow. */
    fun openFromToday(program: ProgramRule, home: HomeActivity): ContentFlowActivity {
        val app = shadowOf(program.app)
        fun buttons(v: View): List<View> = if (v.id == R.id.btn_launch_routine) listOf(v)
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { buttons(g.getChildAt(it)) } }.orEmpty()
        // The cards once Home is laid out (program.texts lays out its window as the screen does).
        fun cards() = program.texts(home).let { buttons(home.window.decorView) }
        program.settleUntil { cards().isNotEmpty() }
        while (app.nextStartedActivity != null) continue
        val seen = mutableListOf<String?>()
        checkNotNull(cards().firstOrNull { card ->
            card.performClick()
            program.settleUntil { app.peekNextStartedActivity() != null }
            val started = app.peekNextStartedActivity()
            seen += started?.getParcelableExtra<BaseTaskModel>("KEY_JOURNEYTASKMODEL")?.id ?: started?.component?.className
            started?.getParcelableExtra<BaseTaskModel>("KEY_JOURNEYTASKMODEL")?.id == "task_audio" ||
                app.nextStartedActivity.let { false }
        }) { "no card opened the audio meditation: $seen" }
        return program.launch(app.nextStartedActivity) as ContentFlowActivity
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
