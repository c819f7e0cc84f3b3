package com.lorberia.thrive.screens.home.game.gamearea

import androidx.lifecycle.lifecycleScope
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.FragmentGameBinding
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.screens.home.HomeActivity
import kotlinx.coroutines.launch

/**
 * The forest game's actions the fragment and its click listeners hand on: the sound toggle, taps
 * on saplings, the forest's sound and the stats card.
 */

/**
 * Makes the home header's sound button toggle the forest sound, and gives the action that plays
 * the sound kept at a storage URL (the "bucket" the header names).
 */
internal fun setupMusicButtonListener(game: FragmentGame): (String) -> Unit {
    val home = game.requireActivity() as HomeActivity
    home.binding.viewGameProgressHeader.btnSound.setOnClickListener(FragmentGameMusicToggle(game))
    return { _ ->
        game.viewLifecycleOwner.lifecycleScope.launch {
            try {
                loadBackgroundSound(game)
            } catch (e: Exception) {
                FragmentGameSoundErrorHandler(game).invoke(e)
            }
        }
    }
}

/** Taps and drops on the forest's saplings, answered by the game. */
internal fun saplingClickListener(game: FragmentGame): GameView.ForestActionListener =
    FragmentGameForestListener(game)

/** The sound of the forest with the given id; every forest has the one sound shipped. */
internal fun getForestAudioResourceByForestId(forestId: Int): Int = when (forestId) {
    else -> R.raw.forest_sound
}

/** Fills the stats card: meditations, time meditated and trees grown. */
internal suspend fun updateUserGameStatsState(fragment: FragmentGame, binding: FragmentGameBinding) {
    fragment.updateUserGameStats(binding)
}

/** Loads the user's game progress again, which fetches the forest when none is loaded. */
internal suspend fun runInitListenerAction(game: FragmentGame) {
    loadGameProgressOnViewCreated(game)
}

/** Hands loaded game progress to the fragment; anything but a UserGameProgress is left alone. */
internal fun FragmentGame.onUserProgressLoaded(userProgress: Any?) {
    (userProgress as? UserGameProgress)?.let { FragmentGame.onUserProgressLoaded(this, it) }
}

/** Lets the header's sound button be tapped, or not while the forest animates. */
internal fun HomeActivity.enableSoundToggle(enabled: Boolean) {
    binding.viewGameProgressHeader.btnSound.isEnabled = enabled
}
