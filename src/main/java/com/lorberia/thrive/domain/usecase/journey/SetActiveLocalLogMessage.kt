/*
 * Lazy supplier of the fixed log text for setting the journey active locally.
 */
package com.lorberia.thrive.domain.usecase.journey

private object SetActiveLocalLogMessage : () -> String {
    override fun invoke() = "JourneySwitch set active in local"
}
