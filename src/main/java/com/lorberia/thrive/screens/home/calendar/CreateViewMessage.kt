/*
 * Supplies a constant message for the fragment's onCreateView as a no-argument function.
 */
package com.lorberia.thrive.screens.home.calendar

internal object CreateViewMessage : () -> String {
    override fun invoke(): String = "CalendarDailyViewBindingFragment onCreateView"
}
