/*
 * Click handler that flips the stored forest-sound preference, then stops or starts the background
 * sound and sets the host activity's music icon to match the new state.
 */
package com.lorberia.thrive.screens.home.game.gamearea

import android.view.View
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.store.SharedPrefManager

internal class FragmentGameMusicToggle(private val game: FragmentGame) : (View) -> Unit {
    override fun invoke(it: View) {
        with(game) {
            // A missing key reads as false, so the first tap turns sound on.
            val isMusicEnabled = sharedPrefManager.sharedPreferences.getBoolean("KEY_IS_FOREST_SOUND_ENABLE", false)
            val prefManger = sharedPrefManager
            if (isMusicEnabled) {
                SharedPrefManager.saveBoolean(prefManger.editor, "KEY_IS_FOREST_SOUND_ENABLE", false)
                stopBackgroundSound()
                (requireActivity() as HomeActivity).setMusicIcon(false)
            } else {
                SharedPrefManager.saveBoolean(prefManger.editor, "KEY_IS_FOREST_SOUND_ENABLE", true)
                startBackgroundSound()
                (requireActivity() as HomeActivity).setMusicIcon(true)
            }
        }
    }
}
