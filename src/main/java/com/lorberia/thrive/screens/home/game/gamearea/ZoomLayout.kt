package com.lorberia.thrive.screens.home.game.gamearea

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout

/**
 * Holds the forest and lets two fingers zoom (pinch) and move it. A single finger goes through to
 * the forest, so taps and drags on trees still work. scale and the offsets take effect through
 * [applyScale].
 */
class ZoomLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), ScaleGestureDetector.OnScaleGestureListener {

    var scale = 1f
    var offsetX = 0f
    var offsetY = 0f
    var lastOffsetX = 0f
    var lastOffsetY = 0f
    private var startX = 0f
    private var startY = 0f
    private val scaleDetector = ScaleGestureDetector(context, this)

    /** Scales and moves the forest, keeping it within the edges it covers at this scale. */
    fun applyScale() {
        val child = getChildAt(0) ?: return
        scale = scale.coerceIn(MIN_SCALE, MAX_SCALE)
        val maxX = child.width * (scale - 1) / 2
        val maxY = child.height * (scale - 1) / 2
        offsetX = offsetX.coerceIn(-maxX, maxX)
        offsetY = offsetY.coerceIn(-maxY, maxY)
        child.scaleX = scale
        child.scaleY = scale
        child.translationX = offsetX
        child.translationY = offsetY
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.pointerCount < 2) return false
        startX = (ev.getX(0) + ev.getX(ev.pointerCount - 1)) / 2
        startY = (ev.getY(0) + ev.getY(ev.pointerCount - 1)) / 2
        lastOffsetX = offsetX
        lastOffsetY = offsetY
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        val x = (event.getX(0) + event.getX(event.pointerCount - 1)) / 2
        val y = (event.getY(0) + event.getY(event.pointerCount - 1)) / 2
        when (event.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_DOWN -> {
                startX = x
                startY = y
                lastOffsetX = offsetX
                lastOffsetY = offsetY
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val up = event.actionIndex
                val first = if (up == 0) 1 else 0
                val last = if (up == event.pointerCount - 1) event.pointerCount - 2 else event.pointerCount - 1
                startX = (event.getX(first) + event.getX(last)) / 2
                startY = (event.getY(first) + event.getY(last)) / 2
                lastOffsetX = offsetX
                lastOffsetY = offsetY
            }
            MotionEvent.ACTION_MOVE -> {
                offsetX = lastOffsetX + x - startX
                offsetY = lastOffsetY + y - startY
                applyScale()
            }
        }
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        scale *= detector.scaleFactor
        applyScale()
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = true

    override fun onScaleEnd(detector: ScaleGestureDetector) {}

    private companion object {
        const val MIN_SCALE = 1f
        const val MAX_SCALE = 4f
    }
}
