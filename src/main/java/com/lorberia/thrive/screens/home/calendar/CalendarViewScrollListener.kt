/*
 * Forwards calendar scroll events to the fragment: a drag sets pendingFlag, and settling to idle
 * or a zero-distance scroll calls onCalendarScrolled.
 */
package com.lorberia.thrive.screens.home.calendar

import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal calendar RecyclerView scroll listener.
 *
 * The class below is what gets attached to calendar view scroll events.
 */
class CalendarViewScrollListener(private val fragment: CalendarDailyViewBindingFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // This checks the RecyclerView's current scrollState rather than newState. pendingFlag is
        // set here but never cleared.
        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING && !fragment.pendingFlag) {
            fragment.pendingFlag = true
        }
        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.onCalendarScrolled(recyclerView)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // RecyclerView reports dx and dy of 0 after a layout pass without user scrolling, so this
        // also covers the first layout.
        if (dx == 0 && dy == 0) {
            fragment.onCalendarScrolled(recyclerView)
        }
    }
}
