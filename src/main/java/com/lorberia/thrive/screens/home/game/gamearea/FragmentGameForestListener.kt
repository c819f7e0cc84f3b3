/*
 * Turns taps and drops on saplings in the game forest into dialogs over the game fragment. A tap
 * opens the plant timer dialog with the tree as a parcelable argument. A drop opens the sapling
 * details dialog and stores it on the game fragment. It then logs an analytics event and attaches
 * a meditate listener that shares the same analytics properties. The stored dialog reference
 * blocks a second details dialog until the listener's onDismiss clears it.
 */
package com.lorberia.thrive.screens.home.game.gamearea

import android.os.Bundle
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.models.forest.Tree
import com.lorberia.thrive.screens.home.DialogPlantTimer
import com.lorberia.thrive.store.SharedPrefManager

class FragmentGameForestListener(private val game: FragmentGame) : GameView.ForestActionListener {

    override fun onSaplingTap(tree: Tree) {
        // The tag lookup stops a second timer dialog from stacking when the sapling is tapped
        // again while one is showing.
        if (game.parentFragmentManager.findFragmentByTag("DialogPlantTimer") == null) {
            DialogPlantTimer().apply {
                arguments = Bundle().apply {
                    putParcelable("com.lorberia.thrive.screens.home.DialogPlantTimer.KEY_TREE", tree)
                }
            }.show(game.parentFragmentManager, "DialogPlantTimer")
        }
    }

    override fun onSaplingDrop(tree: Tree) {
        // At most one details dialog opens, and none while the game fragment is hidden;
        // saplingDetailsDialog stays non-null until the dismiss handler resets it.
        if (game.saplingDetailsDialog == null && game.isVisible) {
            val ft = game.parentFragmentManager.beginTransaction()
            // A leftover fragment under the same tag is removed in the same transaction that adds
            // the new dialog, and the transaction is put on the back stack.
            val prev = game.parentFragmentManager.findFragmentByTag("sapling_details_dialog")
            prev?.let { ft.remove(it) }
            ft.addToBackStack(null)
            game.saplingDetailsDialog = SaplingDetailsDialogViewBindingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("tree", tree)
                }
            }
            val analyticsParams = hashMapOf<String, Any?>().apply {
                put("treeName", tree.name)
                put("gameLevel", game.userGameLevel)
                put("meditationStatus", SharedPrefManager.getInstance().getString(game.requireContext(), "SHARED_KEY_MEDITATION_STATUS"))
            }
            AnalyticsManager.trackEventWithProperties("uC_gameScreen_saplingPointer", analyticsParams)
            // The listener gets the same params map, so the meditate and exit events carry the
            // same tree, level and status values as the pointer event.
            game.saplingDetailsDialog!!.onMeditateClickListener = FragmentGameSeedClick(game, analyticsParams)
            game.saplingDetailsDialog!!.show(ft, "sapling_details_dialog")
        }
    }
}
