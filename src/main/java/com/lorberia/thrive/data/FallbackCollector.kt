package com.lorberia.thrive.data

import kotlinx.coroutines.flow.FlowCollector

/**
 * 1. if failure with CacheEmpty, call fallback, emit result of fallback operation
 *
 * 2. pass through
 */
class FallbackCollector<T>(
    private val collector: FlowCollector<Result<T>>,
    private val fallback: suspend () -> Result<T>
) : FlowCollector<Result<T>> {

    override suspend fun emit(value: Result<T>) {
        val event = value
        // Only a CacheEmpty failure triggers the fallback, and its result, success or failure, is
        // emitted in place of the original.
        val result: Result<T> = if (event is Result.Failure && event.exception is AtomException.CacheEmpty) {
            fallback()
        } else {
            event
        }
        collector.emit(result)
    }
}
