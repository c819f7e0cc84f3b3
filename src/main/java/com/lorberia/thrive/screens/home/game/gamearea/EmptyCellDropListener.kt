package com.lorberia.thrive.screens.home.game.gamearea

import android.view.DragEvent
import android.view.View
import com.lorberia.thrive.models.forest.Tree

/**
 * Drop target of an empty forest cell in edit mode: a tree dropped on it moves to that cell, the
 * forest is redrawn and the listener is told of the drop.
 */
class EmptyCellDropListener(private val gameView: GameView) : View.OnDragListener {
    override fun onDrag(v: View, event: DragEvent): Boolean {
        when (event.action) {
            DragEvent.ACTION_DROP -> {
                val tree = event.localState as? Tree ?: return false
                val target = gameView.cellViews.entries.firstOrNull { it.value === v }?.key ?: return false
                val from = gameView.trees.entries.firstOrNull { it.value === tree }?.key
                if (from != null) gameView.trees.remove(from)
                tree.posX = target.first
                tree.posY = target.second
                gameView.trees[target] = tree
                gameView.populateForest(gameView.forestInfo, skipForestAnimation = true)
                gameView.listener?.onSaplingDrop(tree)
            }
        }
        return true
    }
}
