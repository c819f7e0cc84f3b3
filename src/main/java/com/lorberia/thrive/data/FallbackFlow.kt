/*
 * Wraps a result flow so that, during collection, a cache-empty failure from the source is
 * replaced by whatever the fallback returns.
 */
package com.lorberia.thrive.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FallbackFlow<T>(
    private val source: Flow<Result<T>>,
    private val fallback: suspend () -> Result<T>
) : Flow<Result<T>> {

    override suspend fun collect(collector: FlowCollector<Result<T>>) {
        // Each collect call collects the source again through a new FallbackCollector.
        source.collect(
            FallbackCollector(
                collector = collector,
                fallback = fallback
            )
        )
    }
}
