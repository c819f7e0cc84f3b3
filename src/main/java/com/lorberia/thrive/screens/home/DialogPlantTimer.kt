/*
 * Reads a Tree from the arguments and turns its growth state into a one-button alert. A sapling
 * that is still growing gets its remaining time, and a grown tree gets its own text.
 */
package com.lorberia.thrive.screens.home

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.models.forest.Tree
import com.lorberia.thrive.screens.home.game.gamearea.GameView

/**
 * Tells how long the tapped sapling (argument KEY_TREE) still needs to grow into a tree.
 */
class DialogPlantTimer : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing arguments bundle or a missing key both give null, and BundleCompat reads the
        // parcelable the same way on old and new API levels.
        val tree = arguments?.let { BundleCompat.getParcelable(it, KEY_TREE, Tree::class.java) }
        val name = tree?.name.orEmpty()
        // A null tree or a null state falls to the else branch, so the seed text is shown with an
        // empty name instead of failing.
        val message = when (val state = tree?.growthState) {
            is Tree.GrowthState.Growing ->
                getString(R.string.home_plant_timer_growing, name, GameView.formatTime(state.secondsToGrow).trim())
            Tree.GrowthState.Tree -> getString(R.string.home_plant_timer_grown, name)
            else -> getString(R.string.home_plant_timer_seed, name)
        }
        return AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.home_ok, null)
            .create()
    }

    companion object {
        /**
         * Callers put the Tree parcelable in the dialog's arguments under this key before showing
         * it.
         */
        const val KEY_TREE = "com.lorberia.thrive.screens.home.DialogPlantTimer.KEY_TREE"
    }
}
