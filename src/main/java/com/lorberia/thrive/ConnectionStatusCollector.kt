package com.lorberia.thrive

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each connection status (true while online) on to the downstream collector.
 */
class ConnectionStatusCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(value)
    }
}
