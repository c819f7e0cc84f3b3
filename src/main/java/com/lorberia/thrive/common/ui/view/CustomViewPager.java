/*
 * A pager built on SafeViewPager whose inner Scroller ignores every requested duration and passes
 * 0 to Scroller, so any scroll started through it jumps straight to its target.
 */
package com.lorberia.thrive.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;

import com.lorberia.thrive.common.SafeViewPager;

public class CustomViewPager extends SafeViewPager {
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollDuration(int duration) {
        throw null;
    }
    public class FixedSpeedScroller extends Scroller {
        protected FixedSpeedScroller() {
            super(null);
        }

        /**
         * Whatever duration the pager asks for, 0 is passed on, so the scroll finishes on its
         * first computation.
         */
        public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, 0);
        }

        public final void startScroll(int startX, int startY, int dx, int dy) {
            // The no-duration overload is pinned to 0 as well; without it Scroller would use its
            // own default duration.
            super.startScroll(startX, startY, dx, dy, 0);
        }
    }
}
