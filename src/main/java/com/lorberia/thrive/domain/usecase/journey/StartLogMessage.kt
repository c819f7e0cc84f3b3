/*
 * Lazy supplier of the fixed log text that opens a journey switch.
 */
package com.lorberia.thrive.domain.usecase.journey

private object StartLogMessage : () -> String {
    override fun invoke() = "JourneySwitch start"
}
