/*
 * Applies a success-only transform to a result flow, but only when it is collected. Collection
 * routes the source through a MapResultCollector bound to the caller's collector.
 */
package com.lorberia.thrive.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapResultFlow<T, R>(
    private val source: Flow<Result<T>>,
    private val transformSuccess: suspend (T) -> R
) : Flow<Result<R>> {

    override suspend fun collect(collector: FlowCollector<Result<R>>) {
        // Each collect call collects the source again.
        source.collect(
            MapResultCollector(
                collector = collector,
                transformSuccess = transformSuccess
            )
        )
    }
}
