package com.lorberia.thrive.screens.home.calendar

/**
 * Invoking it returns the fixed text logged before the section ranks are updated from the calendar.
 */
internal class UpdateRanksLog private constructor() : () -> String {
    override fun invoke(): String = "Calendar: updating section ranks"

    companion object {
        @JvmField
        val instance = UpdateRanksLog()
    }
}
