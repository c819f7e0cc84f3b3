/*
 * Lazy supplier of the fixed log text for the point after awaitAll.
 */
package com.lorberia.thrive.domain.usecase.journey

private object AfterAwaitAllLogMessage : () -> String {
    override fun invoke() = "JourneySwitch after awaitAll"
}
