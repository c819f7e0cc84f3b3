package com.lorberia.thrive.helpers

import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * Shared animation settings of the screens.
 */
object AnimUtils {

    /** How long a view fully shown stays before the next step of a sequence, in ms. */
    const val FULL_VIEW_DURATION: Long = 2000L

    private val interpolator: Interpolator = FastOutSlowInInterpolator()

    @JvmStatic
    fun getInterpolator(): Interpolator = interpolator

    @JvmStatic
    fun getDefaultInterpolator(): Interpolator = interpolator

    @JvmStatic
    fun defaultInterpolator(): Interpolator = interpolator
}
