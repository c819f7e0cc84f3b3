/*
 * Adds a View extension that wires up tap-zone navigation, replacing any touch listener the view
 * already has.
 */
@file:JvmName("NavigationGestureDetectorKt")

package com.lorberia.thrive.common.ui

import android.view.View

fun View.attachNavigationGestures(onLeftAction: () -> Unit,
                                  onRightAction: () -> Unit) {
    val detector = NavigationGestureDetector(this, onLeftAction, onRightAction)
    this.setOnTouchListener { _, event -> detector.onTouch(this, event) }
}
