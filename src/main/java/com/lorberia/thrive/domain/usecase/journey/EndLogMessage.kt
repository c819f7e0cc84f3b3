/*
 * Lazy supplier of the fixed log text that closes a journey switch.
 */
package com.lorberia.thrive.domain.usecase.journey

private object EndLogMessage : () -> String {
    override fun invoke() = "JourneySwitch end"
}
