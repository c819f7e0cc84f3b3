/*
 * Handles an activity result by reloading the forest into the game view from the view model's
 * current forest info, then making the forest visible.
 */
package com.lorberia.thrive.screens.home.game.gamearea

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.lorberia.thrive.databinding.FragmentGameBinding

internal class FragmentGameForestResultCallback(
    private val game: FragmentGame,
    private val binding: FragmentGameBinding,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        // Both OK and canceled results qualify, so any other result code leaves the forest as it
        // was.
        val forestResult = listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED)
        if (result.resultCode in forestResult) {
            with(game) {
                (viewModel.forestInfoFlow.value)?.let {
                    this@FragmentGameForestResultCallback.binding.gameView.loadForest(it.getForestMap(), true)
                }
                setForestVisible(true)
            }
        }
    }
}
