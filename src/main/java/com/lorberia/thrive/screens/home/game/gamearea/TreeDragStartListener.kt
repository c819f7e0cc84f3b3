package com.lorberia.thrive.screens.home.game.gamearea

import android.content.ClipData
import android.view.MotionEvent
import android.view.View
import com.lorberia.thrive.models.forest.Tree

/**
 * In edit mode, touching a tree starts dragging it; the cell it leaves becomes a drop target.
 */
class TreeDragStartListener(
    private val gameView: GameView,
    private val cellView: View?,
    private val tree: Tree,
    private val treeView: View
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_DOWN) return false
        gameView.updateDropTarget(cellView, true)
        treeView.startDragAndDrop(ClipData.newPlainText("tree", tree.id.orEmpty()), View.DragShadowBuilder(treeView), tree, 0)
        return true
    }
}
