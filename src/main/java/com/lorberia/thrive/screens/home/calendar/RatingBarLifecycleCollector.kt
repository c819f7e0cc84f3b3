/*
 * Runs rating collection only while the fragment is resumed: it restarts on each resume, is
 * cancelled on pause, and run returns once the lifecycle is destroyed.
 */
package com.lorberia.thrive.screens.home.calendar

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class RatingBarLifecycleCollector(private val fragment: CalendarDailyViewBindingFragment) {

    suspend fun run() {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            RatingBarCollector(fragment).run()
        }
    }
}
