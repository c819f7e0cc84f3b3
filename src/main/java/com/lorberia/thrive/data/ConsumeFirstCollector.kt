package com.lorberia.thrive.data

import kotlinx.coroutines.flow.FlowCollector

/**
 * 1. Swallow loading from cache.
 *
 * 2. Swallow loading from network.
 *
 * 3. Propagate failures, including the one for an empty cache.
 *
 * 4. Propagate success.
 */
class ConsumeFirstCollector<T>(
    private val collector: FlowCollector<Result<T>>
) : FlowCollector<Result<T>> {

    override suspend fun emit(result: Result<T>) {
        // Only failures and successes reach the collector; both loading states are dropped
        // whatever their cache flag, so a CacheEmpty failure still propagates.
        val emit = when (result) {
            is Result.Loading.FromCache -> false
            is Result.Loading.FromNetwork -> {
                if (result.isCacheFetchSuccessful) result
                false
            }
            is Result.Failure -> {
                if (result.exception != AtomException.CacheEmpty) result.exception
                true
            }
            is Result.Success -> {
                result.data
                true
            }
        }
        if (emit) {
            collector.emit(result)
        }
    }
}
