package com.lorberia.thrive.screens.home.game.gamearea

import android.view.View
import com.lorberia.thrive.models.forest.Tree

/**
 * Tap on a tree of the forest: a newly grown tree (kind 0), a sapling (1) or a plant (2). The tap
 * goes to the forest's listener with the tree.
 */
class TreeClickListener(private val gameView: GameView, private val tree: Tree, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        gameView.listener?.onSaplingTap(tree)
    }
}
