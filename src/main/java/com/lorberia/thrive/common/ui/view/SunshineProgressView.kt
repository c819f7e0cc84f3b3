/*
 * Draws a rounded track across the whole view, then a rounded fill from the left whose width
 * follows the boost multiplier. setBoostMultiplier stores the value and asks for a redraw.
 */
package com.lorberia.thrive.common.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.atom.habit.meditation.mood.R

/**
 * The bar of the sunshine boost dialog: it fills in proportion to the boost multiplier, from
 * none at 1x to full at 3x.
 */
class SunshineProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var boostMultiplier = 1f
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.color_primary_container)
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.color_primary)
    }

    fun setBoostMultiplier(multiplier: Float) {
        boostMultiplier = multiplier
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the height as the corner radius makes both ends fully round.
        val radius = height / 2f
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, trackPaint)
        // Maps 1x..3x onto 0..1. For example, a multiplier of 2 gives (2 - 1) / 2 = 0.5, so the
        // fill covers half the width. Values below 1 or above 3 are clamped.
        val fraction = ((boostMultiplier - 1f) / 2f).coerceIn(0f, 1f)
        canvas.drawRoundRect(0f, 0f, width * fraction, height.toFloat(), radius, radius, fillPaint)
    }
}
