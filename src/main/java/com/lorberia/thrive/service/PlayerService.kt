package com.lorberia.thrive.service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.helpers.FirebaseFileManger
import com.lorberia.thrive.models.preferences.Sound
import com.lorberia.thrive.store.SharedPrefManager
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

/**
 * Plays the background sounds of a meditation (its music and nature sounds) next to the meditation
 * itself, while the audio screen is bound to it. Handing the service a list of sounds plays those
 * of them that the user chose, looped; a daily timer stops them at the end of the day.
 */
class PlayerService : Service() {

    inner class PlayerBinder : Binder() {
        fun getPlayerService(): PlayerService = this@PlayerService
    }

    private val binder = PlayerBinder()
    private val players = mutableMapOf<String, MediaPlayer>()
    private var dailyTimer: Timer? = null
    private var playbackGeneration = 0

    var natureSounds: ArrayList<Sound> = ArrayList()
        set(value) {
            field = value
            play(value)
        }

    var musicSounds: ArrayList<Sound> = ArrayList()
        set(value) {
            field = value
            play(value)
        }

    override fun onBind(intent: Intent): IBinder = binder

    /**
     * Loops each of [sounds] that the user chose (the music and nature sounds kept in the
     * preferences) and stops the others; a file still missing is fetched first.
     */
    private fun play(sounds: List<Sound>) {
        val prefs = SharedPrefManager.getInstance()
        val (chosen, others) = sounds.partition { it.name == prefs.getMusicPreference() || prefs.sounds.orEmpty().contains(it.name) }
        synchronized(players) { others.mapNotNull { players.remove(it.uri) } }.forEach { runCatching { it.stop() }; it.release() }
        chosen.filter { it.uri.isNotBlank() && !players.containsKey(it.uri) }.forEach { sound ->
            val generation = synchronized(players) { playbackGeneration }
            ThriveApplication.applicationScope.launch {
                ThriveApplication.getInstance().appDataModel.eventsSharedFlowInternal.emit(true)
                val file = FirebaseFileManger.downloadFile(sound.uri).dataOrNullFile()
                ThriveApplication.getInstance().appDataModel.eventsSharedFlowInternal.emit(false)
                file ?: return@launch
                val player = MediaPlayer.create(this@PlayerService, Uri.fromFile(file)) ?: return@launch
                player.isLooping = true
                val current = synchronized(players) {
                    (generation == playbackGeneration).also {
                        if (it) {
                            players.put(sound.uri, player)?.release()
                            player.start()
                        }
                    }
                }
                if (!current) {
                    player.release()
                    return@launch
                }
                startDailyTimer()
            }
        }
    }

    private fun com.lorberia.thrive.data.Result<java.io.File>.dataOrNullFile() =
        (this as? com.lorberia.thrive.data.Result.Success)?.data

    /** Stops the sounds at the end of the day, so they never run on into the next one. */
    private fun startDailyTimer() {
        if (dailyTimer != null) return
        val endOfDay = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }.time
        dailyTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() = stopPlayback()
            }, endOfDay)
        }
    }

    /** Cancels the end-of-day stop; the sounds then stop only with the meditation. */
    fun stopDailyTimer() {
        dailyTimer?.cancel()
        dailyTimer = null
    }

    /** Stops and releases every sound that plays. */
    fun stopPlayback() {
        stopDailyTimer()
        synchronized(players) {
            playbackGeneration++
            players.values.forEach {
                runCatching { it.stop() }
                it.release()
            }
            players.clear()
        }
    }

    override fun onDestroy() {
        stopPlayback()
        super.onDestroy()
    }
}
