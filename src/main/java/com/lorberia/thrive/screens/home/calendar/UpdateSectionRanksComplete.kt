/*
 * Supplies the fixed log text that UpdateSectionRanksCallback passes to TimeLogger.
 */
package com.lorberia.thrive.screens.home.calendar

internal object UpdateSectionRanksComplete : Function0<String> {

    override fun invoke(): String = "updateSectionRanks onComplete"

}
