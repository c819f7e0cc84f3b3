// Stand-in for MaterialChipView (com.robertlevonyan.view:MaterialChipView), not the real library: a text chip
// with a rounded background, a fill colour and an outline of a given width and colour.
package com.robertlevonyan.views.chip

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

open class Chip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val shape = GradientDrawable()
    private val density = resources.displayMetrics.density

    var chipBackgroundColor: Int = 0xFFE0E0E0.toInt()
        set(value) {
            field = value
            redraw()
        }

    var chipTextColor: Int = 0xDE000000.toInt()
        set(value) {
            field = value
            setTextColor(value)
        }

    var strokeColor: Int = 0
        set(value) {
            field = value
            redraw()
        }

    /** Outline width in dp. */
    var strokeSize: Int = 0
        set(value) {
            field = value
            redraw()
        }

    init {
        gravity = Gravity.CENTER
        val h = (12 * density).toInt()
        val v = (6 * density).toInt()
        setPadding(h, v, h, v)
        setTextColor(chipTextColor)
        redraw()
        background = shape
    }

    private fun redraw() {
        shape.cornerRadius = 16 * density
        shape.setColor(chipBackgroundColor)
        shape.setStroke((strokeSize * density).toInt(), strokeColor)
        invalidate()
    }
}
