/*
 * Lazy supplier of the fixed log text for the point before awaitAll.
 */
package com.lorberia.thrive.domain.usecase.journey

private object BeforeAwaitAllLogMessage : () -> String {
    override fun invoke() = "JourneySwitch before awaitAll"
}
