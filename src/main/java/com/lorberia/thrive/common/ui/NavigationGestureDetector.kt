/*
 * Turns a finished tap into a left or right action, depending on where across the screen it lands.
 */
package com.lorberia.thrive.common.ui

import android.view.MotionEvent
import android.view.View

class NavigationGestureDetector(
        private val view: View,
        private val onLeftAction: () -> Unit,
        private val onRightAction: () -> Unit): View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    val width = this.view.context.resources.displayMetrics.widthPixels
                    val position = event.x
                    when {
                        position < 0.25f * width -> this.onLeftAction()
                        // The thresholds use the display width: on a 1080 px screen, x below 270
                        // runs the left action, x above 540 runs the right action, and between
                        // them nothing runs.
                        position > 0.5f * width -> this.onRightAction()
                    }
                }
            }
        }
        return false
    }
}
