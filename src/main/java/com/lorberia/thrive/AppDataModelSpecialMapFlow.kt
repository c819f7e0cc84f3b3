/*
 * Wraps each collector in a ConnectionStatusCollector before collecting upstream statuses;
 * AppDataModel builds isConnected on top of this.
 */
package com.lorberia.thrive

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppDataModelSpecialMapFlow(
    private val upstream: Flow<Boolean>
): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ConnectionStatusCollector(collector))
    }
}
