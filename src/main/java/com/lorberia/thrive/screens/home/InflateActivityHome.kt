/*
 * Inflates the home layout unattached, adds it to the container only on request, then binds it.
 */
package com.lorberia.thrive.screens.home

import android.view.LayoutInflater
import android.view.ViewGroup
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.ActivityHomeBinding

fun inflate(
    inflater: LayoutInflater,
    container: ViewGroup?,
    attachToParent: Boolean
): ActivityHomeBinding {
    val root = inflater.inflate(R.layout.activity_home, container, false)
    if (attachToParent) {
        // A null container with attachToParent set to true throws here.
        container!!.addView(root)
    }
    // Throws if any required child view is missing
    return ActivityHomeBinding.bind(root)
}
