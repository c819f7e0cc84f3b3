/*
 * A TimePicker whose minute spinner moves in five-minute steps. After the view attaches, it
 * rewrites the platform minute spinner to twelve entries. The minute getters, the setter and the
 * listener then convert between the spinner index and the real minute using the interval.
 */
package com.lorberia.thrive.common.ui

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.widget.NumberPicker
import android.widget.TimePicker

class IntervalTimePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TimePicker(context, attrs, 0) {
    private val minuteInterval = 5

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            // Finds the framework's internal minute spinner by its system id; if none is found,
            // the !! throws and the catch leaves the spinner as it was.
            val minuteSpinner: NumberPicker? = findViewById(
                Resources.getSystem()
                    .getIdentifier("minute", "id", "android"))

            minuteSpinner!!.minValue = 0
            minuteSpinner.maxValue = 60 / this.minuteInterval - 1
            val displayedValues = ArrayList<String>()
            for (i in 0..59 step this.minuteInterval)
                displayedValues.add(String.format("%02d", i))
            minuteSpinner.displayedValues = displayedValues.toTypedArray()

        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    // Reports the real minute instead of the spinner index
    override fun setOnTimeChangedListener(onTimeChangedListener: OnTimeChangedListener) =
        super.setOnTimeChangedListener { timePicker, hourOfDay, minute ->
            onTimeChangedListener.onTimeChanged(timePicker, hourOfDay, minute * this.minuteInterval)
        }

    private fun scaledCurrentMinute() = this.getMinute()

    override fun getCurrentMinute(): Int = this.scaledCurrentMinute()

    override fun getMinute(): Int = super.getMinute() * this.minuteInterval

    /**
     * Integer division rounds down to a step: setMinute(37) selects index 7, which shows and reads
     * back as 35.
     */
    override fun setMinute(minute: Int) = super.setMinute(minute / this.minuteInterval)
}
