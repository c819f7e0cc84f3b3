/*
 * Turns a result stream into bare data, forwarding only success payloads.
 */
package com.lorberia.thrive.data

import kotlinx.coroutines.flow.FlowCollector

internal class SuccessDataCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Result<*>> {
    override suspend fun emit(value: Result<*>) {
        // Loading and failure results are dropped.
        if (value is Result.Success) {
            collector.emit(value.data)
        }
    }
}
