/*
 * Delays showing the progress bar by two seconds, while any hide takes effect at once. Every
 * setVisibility call first cancels a pending show, so VISIBLE followed by GONE within two seconds
 * never shows the bar.
 */
package com.lorberia.thrive.common.ui.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

class CustomProgressBar(context: Context?, attrs: AttributeSet?) : ProgressBar(context, attrs) {

    private val handler = Handler(Looper.getMainLooper())
    var delayRunnable: Runnable? = null

    override fun setVisibility(visibility: Int) {
        delayRunnable?.let {
            handler.removeCallbacks(it)
            delayRunnable = null
        }

        // Showing the bar is deferred; hiding it happens at once
        if (visibility == View.VISIBLE) {
            val delayMillis = 2000L
            // Calling super here bypasses this override, so the delayed call cannot schedule
            // itself again.
            delayRunnable = Runnable { super.setVisibility(visibility) }
            handler.postDelayed(delayRunnable!!, delayMillis)
        } else {
            super.setVisibility(visibility)
        }
    }
}
