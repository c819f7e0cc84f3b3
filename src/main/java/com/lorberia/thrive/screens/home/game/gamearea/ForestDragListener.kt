package com.lorberia.thrive.screens.home.game.gamearea

import android.view.DragEvent
import android.view.View

/**
 * Drag listener of the forest outside the empty cells: kind 0 (the forest itself) takes part in
 * the drag so a drop outside a cell simply ends it; kind 1 (a taken cell) refuses the drop.
 */
class ForestDragListener(private val kind: Int) : View.OnDragListener {
    override fun onDrag(v: View, event: DragEvent): Boolean = kind == 0
}
