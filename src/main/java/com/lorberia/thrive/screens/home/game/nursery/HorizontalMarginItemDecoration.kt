/*
 * Insets every item of the RecyclerView it decorates by one pixel margin on both the left and
 * right, leaving the top and bottom offsets untouched.
 */
package com.lorberia.thrive.screens.home.game.nursery

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R

class HorizontalMarginItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val horizontalMarginInPx: Int =
        context.resources.getDimensionPixelSize(R.dimen.viewpager_current_item_horizontal_margin)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The same value on both sides puts neighbouring items twice this margin apart.
        outRect.right = horizontalMarginInPx
        outRect.left = horizontalMarginInPx
    }
}
