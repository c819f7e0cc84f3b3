/*
 * Converts each result to the downstream type. Only success data passes through transformSuccess,
 * while loading and failure results are rebuilt with the same flag or exception.
 */
package com.lorberia.thrive.data

import kotlinx.coroutines.flow.FlowCollector

class MapResultCollector<T, R>(
    private val collector: FlowCollector<Result<R>>,
    private val transformSuccess: suspend (T) -> R
) : FlowCollector<Result<T>> {

    override suspend fun emit(value: Result<T>) {
        // Each case builds a new result of type R instead of forwarding the input result.
        val result: Result<R> = when (value) {
            is Result.Loading.FromCache -> Result.loadingFromCache()
            is Result.Loading.FromNetwork -> Result.loadingFromNetwork(
                value.isCacheFetchSuccessful
            )
            is Result.Failure -> Result.failed(value.exception)
            is Result.Success -> Result.success(transformSuccess(value.data))
        }
        // Exactly one result goes downstream for each input.
        collector.emit(result)
    }
}
