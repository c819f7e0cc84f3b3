/*
 * Downloads the forest sound whose URL comes from remote config, wraps the file in a MediaPlayer
 * stored on the application instance, then sets it looping and starts it through FragmentGame's
 * accessor.
 */
package com.lorberia.thrive.screens.home.game.gamearea

import android.media.MediaPlayer
import android.net.Uri
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.helpers.FirebaseFileManger
import com.lorberia.thrive.remoteConfig
import java.io.File

suspend fun loadBackgroundSound(game: FragmentGame) {
    with(game) {
        val remoteConfig = requireActivity().remoteConfig
        val uri = remoteConfig.getString("forest_sound_url")
        val fileResult = FirebaseFileManger.downloadFile(uri)
        val soundFile: File = fileResult.requireData()
        // MediaPlayer.create returns null if the file cannot be prepared.
        val mediaPlayer = MediaPlayer.create(requireContext(), Uri.fromFile(soundFile))
        ThriveApplication.getInstance().mediaPlayer = mediaPlayer
        FragmentGame.getBackgroundPlayer()!!.isLooping = true
        FragmentGame.getBackgroundPlayer()?.start()
    }
}
