/*
 * Converts each result to the downstream type. Success data goes through transformSuccess, and
 * failure exceptions go through transformFailure, so failures can be replaced too. Loading results
 * are rebuilt with their cache flag.
 */
package com.lorberia.thrive.data

import kotlinx.coroutines.flow.FlowCollector

class ResultMapCollector<T, R>(
    private val collector: FlowCollector<Result<R>>,
    private val transformSuccess: suspend (T) -> R,
    private val transformFailure: suspend (Exception) -> Exception
) : FlowCollector<Result<T>> {

    override suspend fun emit(result: Result<T>) {
        // Each branch emits exactly once. If a transform throws, nothing is emitted for that
        // result and the exception propagates out of emit.
        when (result) {
            is Result.Success ->
                collector.emit(Result.success(transformSuccess(result.data)))
            is Result.Failure ->
                collector.emit(Result.failed(transformFailure(result.exception)))
            is Result.Loading.FromNetwork ->
                collector.emit(Result.loadingFromNetwork(result.isCacheFetchSuccessful))
            is Result.Loading.FromCache ->
                collector.emit(Result.loadingFromCache())
        }
    }
}
