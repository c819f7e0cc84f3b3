/*
 * Draws progress as a horizontal row of equal-width step views, each painted with a done or an
 * undone drawable. Every setter stores its value and calls relayout, which rebuilds all the
 * children from the current state. No views are built until the first onMeasure clears
 * needsLayout. In fixed mode, distributeSteps splits max into at most four segments, and
 * layoutSteps maps the step onto those segments.
 */
package com.lorberia.thrive.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import com.atom.habit.meditation.mood.R

class StepProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs, 0) {
    var max = 1
        set(max) {
            field = max
            if (this.fixedProgressOptionEnabled)
                this.distributeSteps()
            relayout(this)
        }

    var step: Int = 0
        set(step) {
            field = step
            relayout(this)
        }

    @DrawableRes
    var stepDoneResource: Int = R.drawable.background_rounded_step_done
        set(@DrawableRes stepDoneResource) {
            field = stepDoneResource
            relayout(this)
        }

    @DrawableRes
    var stepUndoneResource: Int = R.drawable.background_rounded_step_undone
        set(@DrawableRes stepUndoneResource) {
            field = stepUndoneResource
            relayout(this)
        }

    @Px
    var stepMargin: Int = this.resources.getDimensionPixelSize(R.dimen.step_progressbar_default_margin)
        set(@Px stepMargin) {
            field = stepMargin
            relayout(this)
        }

    /**
     * Enabling stores the flag, then splits max into segments and relayouts.
     */
    var fixedProgressOptionEnabled: Boolean = false
        set(fixedProgressOptionEnabled) {
            field = fixedProgressOptionEnabled
            if (fixedProgressOptionEnabled) {
                this.distributeSteps()
                relayout(this)
            }
        }

    // Cache (Do not distribute on layoutSteps)
    private var stepCounts: ArrayList<Int>? = null

    /**
     * Every row is measured at exactly this height, whatever height the parent offers.
     */
    private val defaultStepHeight: Int = this.resources.getDimensionPixelSize(R.dimen.step_progressbar_default_height)

    /**
     * Stays true until the first onMeasure, so setter calls made during construction build no
     * views.
     */
    private var needsLayout = true

    companion object {
        fun relayout(view: StepProgressBar) {
            view.layoutSteps(view.width, view.height)
        }
    }

    private fun distributeSteps() {
        val max = this.max
        when {
            // With more than four steps the row has four segments of max / 4 each, and the
            // remainder is added one at a time from the last segment backwards: a max of 10 gives
            // 2, 2, 3, 3.
            max > 4 -> {
                val counts = List(4) { max / 4 }.toMutableList() as ArrayList
                var remainingSteps = max % 4
                var i = counts.lastIndex
                while (remainingSteps-- > 0) {
                    counts[i] = counts[i] + 1
                    i--
                }
                this.stepCounts = counts
            }
            else -> {
                // With up to four steps, each step is its own segment of 1; a max of zero or less
                // yields an empty list.
                val counts = ArrayList<Int>(4)
                var i = 0
                while (i < max) {
                    counts.add(1)
                    i++
                }
                this.stepCounts = counts
            }
        }
    }

    /**
     * Runs after the property initializers above, so needsLayout is already true and each setter's
     * relayout returns without building views.
     */
    init {
        this.orientation = LinearLayout.HORIZONTAL
        if (attrs != null) {
            val array = context.obtainStyledAttributes(
                    attrs, com.lorberia.thrive.R.styleable.StepProgressBar, 0, 0)
            this.max = array.getInt(com.lorberia.thrive.R.styleable.StepProgressBar_max, this.max)
            this.step = array.getInt(com.lorberia.thrive.R.styleable.StepProgressBar_step, this.step)
            this.stepDoneResource = array.getResourceId(com.lorberia.thrive.R.styleable.StepProgressBar_stepDoneResource,
                    this.stepDoneResource)
            this.stepUndoneResource = array.getResourceId(com.lorberia.thrive.R.styleable.StepProgressBar_stepUndoneResource,
                    this.stepUndoneResource)
            this.stepMargin = array.getDimensionPixelSize(com.lorberia.thrive.R.styleable.StepProgressBar_stepMargin,
                    this.stepMargin)
            // Set last so that distributeSteps sees the max read from the attributes; the max
            // setter ran while the flag was still false.
            this.fixedProgressOptionEnabled = array.getBoolean(com.lorberia.thrive.R.styleable.StepProgressBar_fixedProgressOptionEnable,
                    false)
            array.recycle()
        }
    }

    private fun layoutSteps(width: Int, height: Int) {
        if (this.needsLayout)
            return
        this.removeAllViewsInLayout()
        val stepCount = this.stepCounts?.size ?: this.max
        // Every view, including the first, gets stepMargin as its left margin, so one margin is
        // subtracted per view: a width of 1000, a margin of 8 and four steps give views of (1000 -
        // 32) / 4 = 242 px.
        val stepWidth = (width - this.stepMargin * stepCount) / stepCount
        val logicalStep = when (this.fixedProgressOptionEnabled) {
            true -> {
                var index = 0
                var counter = 0
                // Counts how many segments it takes for their summed sizes to reach step: with
                // segments 2, 2, 3, 3 and a step of 5, the totals run 2, 4, 7, so three segments
                // are done.
                while (counter < this.step && index < this.stepCounts?.size ?: 0) {
                    counter += this.stepCounts?.get(index) ?: 0
                    index++
                }
                index
            }
            else -> this.step
        }
        val doneCount = if (logicalStep > 0) {
            logicalStep
        } else {
            0
        }
        val undoneCount = if (stepCount - doneCount > 0) {
            stepCount - doneCount
        } else {
            0
        }
        repeat (doneCount) {
            val view = View(this.context)
            val layoutParams = LayoutParams(stepWidth, height)
            layoutParams.leftMargin = this@StepProgressBar.stepMargin
            view.layoutParams = layoutParams
            view.setBackgroundResource(this.stepDoneResource)
            this.addView(view)
        }
        repeat (undoneCount) {
            val view = View(this.context)
            val layoutParams = LayoutParams(stepWidth, height)
            layoutParams.leftMargin = this@StepProgressBar.stepMargin
            view.layoutParams = layoutParams
            view.setBackgroundResource(this.stepUndoneResource)
            this.addView(view)
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)

        @Suppress("UNUSED_VARIABLE") val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        @Suppress("UNUSED_VARIABLE") val h = View.MeasureSpec.getSize(heightMeasureSpec)


        // Width comes from the spec through getDefaultSize, while height is forced to
        // defaultStepHeight regardless of the height spec.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(this.defaultStepHeight, View.MeasureSpec.EXACTLY))

        // This first measure is the only place needsLayout is cleared. The row is built here with
        // the measured width, and later changes go through relayout with the view's current size.
        if (this.needsLayout) {
            this.needsLayout = false
            this.layoutSteps(w, this.defaultStepHeight)
        }
    }
}
