/*
 * A NestedScrollView that ignores scroll gestures until setScrollingEnabled(true) is called; it
 * starts locked.
 */
package com.lorberia.thrive.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class LockableScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {
    private var scrollingEnabled = false

    override fun onInterceptTouchEvent(ev: MotionEvent) = this.scrollingEnabled && super.onInterceptTouchEvent(ev)

    /**
     * Only ACTION_DOWN is gated; later events of the same gesture go straight to the scroll view.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (ev.action == MotionEvent.ACTION_DOWN) {
            this.scrollingEnabled && super.onTouchEvent(ev)
        } else super.onTouchEvent(ev)
    }

    fun setScrollingEnabled(enabled: Boolean) {
        this.scrollingEnabled = enabled
    }
}
